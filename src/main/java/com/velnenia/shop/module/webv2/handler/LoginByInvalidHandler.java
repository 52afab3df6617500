/*
 * Bridge handler "loginByUserInvalid": logs the current user out and opens the "login" route in
 * mode 1, without answering the page.
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.domain.common.DomainProvider;
import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;

import org.dalmemex.flight.Flight;

public class LoginByInvalidHandler implements BridgeHandler {

    private Context context;

    public LoginByInvalidHandler(Context context) {
        this.context = context;
    }

    @MainThread
    @Override
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        // Logout runs before the login screen opens, so that screen starts with no session.
        DomainProvider.getInstance(context).getUserService().logout();
        Flight.from(context)
                .path("login")
                .with("mode", 1)
                .start();
    }

    @Override
    public void onDestroy() {
        this.context = null;
    }


    @Override
    public String getName() {
        return "loginByUserInvalid";
    }


}
