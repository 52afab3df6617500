/*
 * Bridge handler "customerService": starts the "customerService" route and answers the page with
 * success, or with a version unsupported response when the route reports an error.
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;
import com.velnenia.shop.module.webv2.model.BridgeResponses;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.GlobalResultListener;

public class CustomerServiceHandler implements BridgeHandler {
    private Context context;

    public CustomerServiceHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        Flight.from(context).path("customerService").out(new GlobalResultListener() {
            @Override
            public void onSuccess() {
                webBridge.callback(callbackId, BridgeResponses.successResponse(), null);
            }

            @Override
            public void onError(Throwable e) {
                webBridge.callback(callbackId, BridgeResponses.versionUnsupported(), null);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getName() {
        return "customerService";
    }
}
