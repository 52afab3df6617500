/*
 * Starts third-party sign-in work and reports it through an AuthorizationObserver. getInfo hands
 * QQ, Sina or WeChat to the UMeng API with an auth CompatListener. alipayAuth runs the Alipay
 * AuthTask itself on an io thread, parses its reply and calls the observer on the main thread.
 * Both paths give the observer a disposable in onStart that stops further callbacks.
 */
package com.briraria.socialization.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.briraria.socialization.AuthDisposable;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 授权或代取第三方平台用户信息
 */
public class PlatformAuthorization {
    private static final String PLATFORM_ALIPAY = "alipay";

    /**
     * Context from get(), used only to obtain the UMShareAPI instance; the Activity passed to
     * getInfo is the one the call runs in.
     */
    private Context context;

    private PlatformAuthorization(Context context) {
        this.context = context;
    }

    public static PlatformAuthorization get(Context context) {
        return new PlatformAuthorization(context);
    }

    /**
     * 获取第三方平台用户信息
     *
     * @param cxt      需要调用活动实例
     * @param platform 平台名称
     */
    public void getInfo(Activity cxt, String platform, AuthorizationObserver observer) {
        UMShareAPI shareAPI = UMShareAPI.get(context);
        // platform must be non-null and one of "qq", "sina" or "weixin", since any other name
        // becomes a null SHARE_MEDIA. Sina results come back with a null platform name because the
        // auth CompatListener does not map SINA.
        shareAPI.getPlatformInfo(cxt, covertUMPlatform(platform), new CompatListener(observer));
    }

    /**
     * 支付宝授权: the auth string comes from the server. A success hands the auth code to the
     * observer under "authCode".
     */
    public void alipayAuth(final Activity activity, final String authString, final AuthorizationObserver observer) {
        // authV2 blocks, so it runs on Schedulers.io(), and the reply map is read back on the main
        // thread, where the observer is called.
        final Disposable disposable = Observable
                .fromCallable(new Callable<Map<String, String>>() {
                    @Override
                    public Map<String, String> call() throws Exception {
                        return new AuthTask(activity).authV2(authString, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) throws Exception {
                        String status = result.get("resultStatus");
                        Map<String, String> fields = parseResult(result.get("result"));
                        // Success needs both resultStatus "9000" and result_code "200" inside the
                        // result string. "6001" goes to onCancel, and anything else, including a
                        // missing or empty result, goes to onError.
                        if ("9000".equals(status) && "200".equals(fields.get("result_code"))) {
                            Map<String, String> data = new HashMap<>();
                            data.put("authCode", fields.get("auth_code"));
                            observer.onSuccess(PLATFORM_ALIPAY, data);
                        } else if ("6001".equals(status)) {
                            observer.onCancel(PLATFORM_ALIPAY);
                        } else {
                            observer.onError(PLATFORM_ALIPAY, "授权失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observer.onError(PLATFORM_ALIPAY, "授权失败");
                    }
                });
        // onStart comes after subscribe, and its handle wraps that subscription, so disposing it
        // drops any pending success, cancel or error callback.
        observer.onStart(new AuthDisposable() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        }, PLATFORM_ALIPAY);
    }

    /**
     * Splits Alipay's "key=value&key=\"value\"" result into its fields.
     */
    private static Map<String, String> parseResult(String result) {
        Map<String, String> fields = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            return fields;
        }
        // Example: result_code="200"&auth_code="ab=c" gives result_code→200 and auth_code→ab=c,
        // because only the first '=' splits a pair and quotes are stripped. Pairs with no key are
        // skipped.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                fields.put(pair.substring(0, index), pair.substring(index + 1).replace("\"", ""));
            }
        }
        return fields;
    }

    private SHARE_MEDIA covertUMPlatform(String platform) {
        if (platform.equals("qq")) {
            return SHARE_MEDIA.QQ;
        } else if (platform.equals("sina")) {
            return SHARE_MEDIA.SINA;
        } else if (platform.equals("weixin")) {
            return SHARE_MEDIA.WEIXIN;
        } else {
            return null;
        }
    }
}
