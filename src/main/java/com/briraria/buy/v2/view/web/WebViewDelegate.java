/*
 * Operations for a web view wrapper: registering script objects, loading a URL or raw data,
 * configuring by type, calling page functions, and relaying the host's result, permission and
 * destroy events.
 */
package com.briraria.buy.v2.view.web;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface WebViewDelegate {
    void addJavascriptInterface(WebJavascript webJavascript);
    void loadUrl(String url);
    void loadData(String data);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    void onDestroy();
    void configWebView(int webConfigType);
    void call(String functionName, String... args);


}
