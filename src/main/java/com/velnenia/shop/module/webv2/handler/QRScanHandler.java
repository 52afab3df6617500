/*
 * Bridge handler "QRScan": starts the "QRScan" route with request code 1 and, once it has started,
 * remembers the bridge and callback id so onScanResult can send the scanned text back to the page.
 */
package com.velnenia.shop.module.webv2.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;
import com.velnenia.shop.module.webv2.model.BridgeResponses;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.GlobalResultListener;

public class QRScanHandler implements BridgeHandler  {
    private Context context;
    /**
     * Set only after the scan route starts and cleared by onScanResult and onDestroy; one pending
     * scan at a time, so a second request replaces the first.
     */
    private WebBridge jsCallback;
    private String callbackId;

    public QRScanHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        if (TextUtils.isEmpty(callbackId)) {
            webBridge.callback(callbackId, BridgeResponses.paramError("回调不能为空"), null);
        } else {
            Flight.from(context).path("QRScan")
                    .with("returnResult", true)
                    .requestCode(1)
                    .out(new GlobalResultListener() {
                        @Override
                        public void onSuccess() {
                            // Kept only on success, so a route error leaves no pending scan and
                            // answers with version unsupported instead.
                            jsCallback = webBridge;
                            QRScanHandler.this.callbackId = callbackId;
                        }

                        @Override
                        public void onError(Throwable e) {
                            webBridge.callback(callbackId, BridgeResponses.versionUnsupported(), null);
                        }
                    });
        }
    }

    /**
     * Sends {"result": scanned text} only for RESULT_OK with data and a pending callback; every
     * call clears the pending state, so a cancelled scan gets no answer.
     */
    public void onScanResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(callbackId) && jsCallback != null) {
            JsonObject object = BridgeResponses.successObject();
            object.addProperty("result", data.getStringExtra("result"));
            jsCallback.callback(callbackId, object.toString(), null);
        }
        jsCallback = null;
        callbackId = null;
    }

    @Override
    public void onDestroy() {
        // Clearing only the bridge is enough: onScanResult also requires jsCallback, so no answer
        // is sent after destroy.
        jsCallback = null;
    }

    @Override
    public String getName() {
        return "QRScan";
    }
}
