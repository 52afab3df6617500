/*
 * Bridge handler "getPageShareParameter": turns the page's raw parameters into a ShareParameter
 * and hands it to the subclass, never answering the page.
 */
package com.velnenia.shop.module.webv2.handler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;
import com.velnenia.shop.module.webv2.model.ShareParameter;

public abstract class PageShareHandler implements BridgeHandler {

    @Override
    public final void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        onShareParameter(new ShareParameter(params));
    }

    @Override
    public void onDestroy() {

    }

    public abstract void onShareParameter(ShareParameter shareParameter);


    @Override
    public String getName() {
        return "getPageShareParameter";
    }
}
