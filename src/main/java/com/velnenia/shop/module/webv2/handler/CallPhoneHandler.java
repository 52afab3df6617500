/*
 * Bridge handler "callPhone": reads a "phone" value from the page's JSON parameters and starts the
 * "system/dial" route with it, answering the page only when the parameters are empty or cannot be
 * parsed.
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;
import com.velnenia.shop.module.webv2.model.BridgeResponses;

import org.json.JSONObject;

import org.dalmemex.flight.Flight;

public class CallPhoneHandler implements BridgeHandler {
    private Context context;

    public CallPhoneHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(@NonNull WebBridge webBridge,@Nullable String params, @Nullable String callbackId) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String phoneStr = jsonObject.optString("phone");
                Flight.from(context).path("system/dial").with("tel", phoneStr).start();
            } catch (Exception e) {
                webBridge.callback(callbackId, BridgeResponses.paramError("解析异常"), null);
            }
        } else {
            webBridge.callback(callbackId, BridgeResponses.paramError("参数不能为空"), null);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the context; a handle call after this passes null to Flight.from.
        this.context = null;
    }

    @Override
    public String getName() {
        return "callPhone";
    }
}
