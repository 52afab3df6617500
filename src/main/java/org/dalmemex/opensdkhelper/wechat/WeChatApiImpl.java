/*
 * Wraps the WeChat open SDK handle, built from the given context and the factory's app id, and
 * reports outcomes to one attached callback. attach registers a local broadcast receiver for
 * "action_wechat_result". Results arriving in that broadcast reach the callback as success or
 * failure. request first checks SDK support and installation, then dispatches on the "actionWay"
 * parameter: "pay" sends a payment request, "share" goes to a lazily created ShareApi, and
 * anything else fails. isStartPay marks a payment that has had no result yet, so onResume can
 * report it as cancelled. Call attach before request, or failures are dropped.
 */
package org.dalmemex.opensdkhelper.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

final class WeChatApiImpl implements WeChatApi {

    /**
     * Created once in the constructor and used for the checks, for sending requests and for
     * detach.
     */
    private IWXAPI api;

    /**
     * Package-visible holder of the attached callback; request and onResume reach the callback
     * only through it, so when it is null their failures go nowhere.
     */
    WeChatResultReceiver resultReceiver;

    private Context mContext;
    private Map<String,Object> mParamMap;

    /**
     * True from pay() until a result broadcast arrives or onResume consumes it.
     */
    private boolean isStartPay;
    /**
     * Built on the first share request and reused for later ones.
     */
    private ShareApi shareApi;

    WeChatApiImpl(Context context) {
        this.mContext = context;
        this.api = WXAPIFactory.createWXAPI(context, WeChatApiFactory.APP_ID);

    }

    @Override
    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public boolean openWXApp() {
        return api.openWXApp();
    }

    @Override
    public void attach(WeChatCallBack callBack) {
        // A null context or callback leaves any earlier receiver registered and unchanged.
        if (mContext != null && callBack != null) {
            // Drop the previous receiver first so each broadcast reaches only the newest callback;
            // attaching twice would otherwise deliver every result twice.
            if (resultReceiver != null) {
                LocalBroadcastManager.getInstance(mContext)
                        .unregisterReceiver(resultReceiver);
            }
            resultReceiver = new WeChatResultReceiver(callBack) {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Clear the pending-payment flag before dispatching, so a later onResume does
                    // not report a second, cancel failure for the same payment.
                    isStartPay = false;
                    super.onReceive(context, intent);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_wechat_result");
            LocalBroadcastManager.getInstance(mContext).
                    registerReceiver(resultReceiver, intentFilter);
        }
    }

    @Override
    public void detach() {
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(resultReceiver);
        }
        // The SDK handle is detached even when no receiver was ever attached.
        api.detach();
    }

    @Override
    public void request(Map<String, Object> params) {
        if (mContext == null) {
            return;
        }
        if (params == null) {
            return;
        }
        // Both checks report through the callback and return before the parameters are stored.
        if (api.getWXAppSupportAPI() < Build.MIN_SDK_INT) {
            if (this.resultReceiver != null) {
                resultReceiver.weChatCallBack
                        .onFailure(
                                new WeChatResult(WeChatResult.UNSUPPORT, "当前版本不支持")
                        );
            }
            return;
        }

        if (!api.isWXAppInstalled()) {
            if (this.resultReceiver != null) {
                resultReceiver.weChatCallBack
                        .onFailure(
                                new WeChatResult(WeChatResult.UNINSTALL, "微信尚未安装")
                        );
            }
            return;
        }

        // Kept in a field because getParamString and pay read from it; each request replaces it.
        this.mParamMap = params;
        String type = getParamString("actionWay");
        if ("pay".equals(type)) {
            pay();
        } else if ("share".equals(type)) {
            if (shareApi == null) {
                shareApi = new ShareApi(api,this);
            }
            shareApi.share(mParamMap);
        } else if ("auth".equals(type)) {
            if (this.resultReceiver != null) {
                resultReceiver.weChatCallBack
                        .onFailure(
                                new WeChatResult(WeChatResult.INVALID_REQUEST, "暂不支持的动作")
                        );
            }
        } else {
            if (this.resultReceiver != null) {
                resultReceiver.weChatCallBack
                        .onFailure(
                                new WeChatResult(WeChatResult.INVALID_REQUEST, "不支持的动作")
                        );
            }
        }
    }

    @Override
    public void onResume() {
        // A still-set flag means no result broadcast came back after pay() before the host
        // resumed; it is cleared first so the cancel is reported once.
        if (isStartPay) {
            isStartPay = false;
            if (this.resultReceiver != null) {
                resultReceiver.weChatCallBack
                        .onFailure(
                                new WeChatResult(WeChatResult.USER_CANCEL_BY_DIALOG,"用户选择微信分身取消")
                        );
            }
        }
    }



    /**
     * A missing key or a non-String value yields an empty string, so a timeStamp passed as a Long
     * ends up as "" in the request.
     */
    private String getParamString(String key) {
        Object object = mParamMap.get(key);
        if (object != null && object instanceof String) {
            return (String) object;
        }
        return "";
    }


    private void pay() {
        // Set before sending so that onResume, on return from WeChat, can tell a payment is still
        // pending.
        this.isStartPay = true;
        PayReq request = new PayReq();
        request.appId = WeChatApiFactory.APP_ID;
        request.partnerId = getParamString("partnerId");
        request.prepayId = getParamString("prepayId");
        request.nonceStr = getParamString("nonceStr");
        request.timeStamp = getParamString("timeStamp");
        request.packageValue = getParamString("packageValue");
        request.sign = getParamString("sign");
        api.sendReq(request);
    }


    /**
     * Turns an "action_wechat_result" broadcast into a callback: the "wechat_result_code" extra
     * defaults to -1 (COMM) when absent. OK calls onSuccess with an empty map, and any other code
     * calls onFailure with the code and the "wechat_result_str" text.
     */
    static class WeChatResultReceiver extends BroadcastReceiver {

        @NonNull
        WeChatCallBack weChatCallBack;

        public WeChatResultReceiver(@NonNull WeChatCallBack weChatCallBack) {
            this.weChatCallBack = weChatCallBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_wechat_result".equals(action)) {
                int code = intent.getIntExtra("wechat_result_code", -1);
                String weChatStr = intent.getStringExtra("wechat_result_str");
                if (code == WeChatResult.OK) {
                    weChatCallBack.onSuccess(new HashMap<String, String>());
                } else {
                    weChatCallBack.onFailure(new WeChatResult(code,weChatStr));
                }
            }
        }
    }
}
