package com.velnenia.shop.module.webv2.bridge;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;

/**
 * Native-to-page callback channel. The callback is the page-side callback name, and callback2
 * optionally receives the JavaScript evaluation result.
 */
public interface WebBridge {
    void successCallback(@NonNull String callback, @Nullable String data, ValueCallback<String> callback2);
    void failCallback(@Nullable String callback, @Nullable String errorMsg, ValueCallback<String> callback2);

    /**
     * Answers the page: to the named callback, or to window.appCallBack when the name is empty.
     */
    void callback(@Nullable String callback, @Nullable String data, ValueCallback<String> callback2);

    /**
     * One named command the page can invoke. handle runs on the main thread, and onDestroy
     * releases any work still in flight.
     */
    interface BridgeHandler {
        @MainThread
        void handle(@NonNull WebBridge bridge, @Nullable String param, @Nullable String callback);
        String getName();
        void onDestroy();
    }
}
