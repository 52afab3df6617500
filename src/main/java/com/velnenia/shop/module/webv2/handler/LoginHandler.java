/*
 * Bridge handler "login": opens the "login" route, ignoring its parameters and sending no
 * callback.
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;

import org.dalmemex.flight.Flight;

public class LoginHandler implements BridgeHandler {
    private Context context;

    public LoginHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        // Unlike LoginByInvalidHandler, it neither logs out first nor passes a mode.
        Flight.from(context).path("login").start();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getName() {
        return "login";
    }
}
