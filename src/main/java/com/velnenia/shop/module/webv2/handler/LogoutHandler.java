/*
 * Bridge handler "logout": runs LogoutHelper.logout on the main thread, then always answers the
 * page with a success object whose "isSuccess" is "1".
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.velnenia.shop.config.LogoutHelper;
import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;
import com.velnenia.shop.module.webv2.model.BridgeResponses;

public class LogoutHandler implements BridgeHandler {
    private Context context;

    public LogoutHandler(Context context) {
        // Keeps the application context, so holding this handler does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    @MainThread
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        LogoutHelper.logout(context);
        JsonObject object = BridgeResponses.successObject();
        object.addProperty("isSuccess", "1");
        webBridge.callback(callbackId, object.toString(), null);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public String getName() {
        return "logout";
    }
}
