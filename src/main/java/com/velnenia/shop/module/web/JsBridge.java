/*
 * Lets callers register a named page command with a plain two-method Callback instead of a full
 * WebBridge.BridgeHandler; the handler built in register forwards every call to it.
 */
package com.velnenia.shop.module.web;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.velnenia.shop.module.webv2.bridge.WebBridge;

/**
 * The page bridge (webv2's), with commands registered by name as callbacks.
 */
public class JsBridge extends com.velnenia.shop.module.webv2.JsBridge {

    public JsBridge(@NonNull WebView webView) {
        super(webView);
    }

    /**
     * The page's call of funcName reaches callback on the main thread; a call without parameters
     * is reported as a failure.
     */
    public void register(final String funcName, final Callback callback) {
        putHandler(funcName, new WebBridge.BridgeHandler() {
            @Override
            public void handle(@NonNull WebBridge bridge, @Nullable String params, @Nullable String callbackName) {
                // Empty or null params skip onCallback entirely; onFailure gets neither the params
                // nor callbackName, so the callback cannot answer the page's callbackName from
                // there.
                if (TextUtils.isEmpty(params)) {
                    callback.onFailure();
                } else {
                    callback.onCallback(JsBridge.this, params, callbackName);
                }
            }

            @Override
            public String getName() {
                return funcName;
            }

            // Nothing is held per handler, so there is nothing to release here.
            @Override
            public void onDestroy() {
            }
        });
    }

    public interface Callback {
        void onCallback(@NonNull JsBridge bridge, @Nullable String params, @Nullable String callbackName);

        void onFailure();
    }
}
