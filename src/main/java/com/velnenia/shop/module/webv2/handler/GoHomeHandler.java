/*
 * Bridge handler "goHome": navigates to the home screen through the ActivityStack navigator,
 * ignoring its parameters and never answering the page.
 */
package com.velnenia.shop.module.webv2.handler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;

public class GoHomeHandler implements BridgeHandler {
    @Override
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        com.velnenia.shop.config.ActivityStack.getInstance().getNavigator().goHome();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getName() {
        return "goHome";
    }
}
