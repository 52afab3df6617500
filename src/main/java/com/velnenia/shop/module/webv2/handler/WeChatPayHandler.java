/*
 * Starts a WeChat payment from JSON supplied by the page and reports the outcome to the page's
 * named callback. handle parses six payment fields and an optional orderType, validate rejects the
 * first empty field, and WeChatClient runs the payment. Results are delivered on the main thread.
 * The payment's own success and failure both go through successCallback, told apart by an
 * isSuccess flag of "1" or "0"; parsing and validation problems use failCallback. The subscription
 * is held in disposables, which is cleared when a result arrives or the handler is destroyed.
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Intent;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.UserService;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.model.BridgeResponses;

import org.json.JSONObject;
import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.pay.EmptyPayload;
import org.dalmemex.opensdk.wechat.pay.WeChatPayload;

public class WeChatPayHandler implements WebBridge.BridgeHandler {
    private UserService user;
    private FragmentActivity activity;
    /**
     * Holds the pending payment subscription under the key "pay", so a result or onDestroy can
     * clear it.
     */
    private RequestTracker disposables = new RequestTracker();

    public WeChatPayHandler(FragmentActivity activity) {
        this.activity = activity;
        user = DomainProvider.getInstance(activity).getUserService();
    }

    @Override
    @MainThread
    public void handle(@NonNull WebBridge bridge, @Nullable String parameter, @Nullable String callback) {
        // Without a callback name there is nowhere to report to, so the request is ignored
        // entirely.
        if(!TextUtils.isEmpty(callback)){
            try{
                // getString throws on any missing key, as does the constructor on malformed text;
                // both land in the catch below.
                JSONObject jsonObject = new JSONObject(parameter);
                WeChatPayload payload = new WeChatPayload();
                payload.nonceStr = jsonObject.getString("nonceStr");
                payload.packageValue = jsonObject.getString("package");
                payload.partnerId = jsonObject.getString("partnerId");
                payload.prepayId = jsonObject.getString("prepayId");
                payload.sign = jsonObject.getString("sign");
                payload.timeStamp = jsonObject.getString("timeStamp");

                // Optional, and -1 when absent. Only 1 can trigger the membership broadcast on
                // success.
                int orderType = jsonObject.optInt("orderType", -1);

                if(this.validate(bridge, callback, payload)){
                    WeChatClient.with(activity)
                            .pay(payload)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.Observer<Object>(){
                                @Override
                                public void onNext(Object o) {
                                    onPaySuccess((EmptyPayload) o);
                                }

                                public void onPaySuccess(EmptyPayload payResult){
                                    // 开通会员成功，发送广播通知
                                    if (orderType == 1 && user.isLoggedIn()) {
                                        LocalBroadcastManager
                                                .getInstance(activity)
                                                .sendBroadcast(new Intent("open_member_success"));
                                    }

                                    bridge.successCallback(callback, buildResult(true), null);
                                    disposables.clear();
                                }

                                @Override
                                public void onError(Throwable e){
                                    // A payment error still goes through successCallback, with
                                    // isSuccess "0", so the page handles both outcomes in one
                                    // callback.
                                    bridge.successCallback(callback, buildResult(false), null);
                                    disposables.clear();
                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                    disposables.add("pay", disposable);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }else {
                    // Reached when validate returned false, after it has already failed the
                    // callback with the empty field's name.
                    bridge.failCallback(callback, BridgeResponses.paramError("解析异常"), null);
                }
            }catch (Exception exception){
                // Any parsing error, including a missing key, is reported with the
                // callbackRequired response.
                bridge.failCallback(callback, BridgeResponses.callbackRequired(), null);
            }

        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first empty one. For example, a
     * payload missing both prepayId and sign fails on prepayId.
     */
    private boolean validate(WebBridge bridge, String callback, WeChatPayload payload){
        if(TextUtils.isEmpty(payload.nonceStr)){
            bridge.failCallback(callback, BridgeResponses.paramError("weChatPayTO.nonceStr: " + payload.nonceStr),null);
            return false;
        }

        if(TextUtils.isEmpty(payload.packageValue)){
            bridge.failCallback(callback, BridgeResponses.paramError("weChatPayTO.packageValue: " + payload.packageValue),null);
            return false;
        }

        if(TextUtils.isEmpty(payload.partnerId)){
            bridge.failCallback(callback, BridgeResponses.paramError("weChatPayTO.partnerId: " + payload.partnerId),null);
            return false;
        }

        if(TextUtils.isEmpty(payload.prepayId)){
            bridge.failCallback(callback, BridgeResponses.paramError("weChatPayTO.prepayId: " + payload.prepayId),null);
            return false;
        }

        if(TextUtils.isEmpty(payload.sign)){
            bridge.failCallback(callback, BridgeResponses.paramError("weChatPayTO.sign: " + payload.sign),null);
            return false;
        }

        if(TextUtils.isEmpty(payload.timeStamp)){
            bridge.failCallback(callback, BridgeResponses.paramError("weChatPayTO.timeStamp: " + payload.timeStamp),null);
            return false;
        }

        return true;
    }

    /**
     * Adds isSuccess as a string to BridgeResponses.successObject, for example "isSuccess":"0"
     * after a failed payment.
     */
    private String buildResult(boolean success){
        JsonObject jsonObject = BridgeResponses.successObject();
        jsonObject.addProperty("isSuccess", success ? "1" : "0");
        return jsonObject.toString();
    }

    @Override
    public String getName() {
        return "weChatPay";
    }

    @Override
    public void onDestroy() {
        // handle passes activity to WeChatClient, so a call made after this would pass null.
        this.activity = null;
        this.disposables.clear();
    }
}
