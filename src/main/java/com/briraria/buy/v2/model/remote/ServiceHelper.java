/*
 * Sends MD5-hashed device identifiers to the deviceInfo endpoint declared by TouTiaoService, built
 * through HttpHandler.
 */
package com.briraria.buy.v2.model.remote;

import android.content.Context;
import android.util.Log;

import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.AndroidDeviceUtils;
import com.briraria.buy.v2.util.MD5;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 接口调用帮助类
 */
public final class ServiceHelper {

    public void postDeviceInfo(Context context) {
        Log.d("postDeviceInfo", AndroidDeviceUtils.getMacAddress());
        Log.d("postDeviceInfo", AndroidDeviceUtils.getDeviceId(context));
        // The MAC address has its colons removed and is upper-cased before hashing, so differently
        // formatted readings of the same address give the same digest.
        String mac = MD5.getMD5Code(AndroidDeviceUtils.getMacAddress().replace(":","").toUpperCase());
        String imei = MD5.getMD5Code(AndroidDeviceUtils.getDeviceId(context));

        // The request is subscribed on the IO scheduler with results observed on the main thread;
        // the os field is the fixed string "0".
        HttpHandler.create(TouTiaoService.class).postDeviceInfo("0", mac, imei)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String o) {
                    }

                    @Override
                    public void onFailure(FailureBean failure) {
                    }

                });

    }
}
