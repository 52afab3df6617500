package com.velnenia.shop.module.webv2.bridge;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;

/**
 * Native-to-page callback channel. The callback is the page-side callback name, and valueCallback
 * optionally receives the JavaScript evaluation result.
 */
public interface WebBridge {
    void successCallback(@NonNull String callback, @Nullable String data, ValueCallback<String> valueCallback);
    void failCallback(@Nullable String callback, @Nullable String errorMsg, ValueCallback<String> valueCallback);

    /**
     * Answers the page: to the named callback, or to window.appCallBack when the name is empty.
     */
    void callback(@Nullable String callback, @Nullable String data, ValueCallback<String> valueCallback);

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
