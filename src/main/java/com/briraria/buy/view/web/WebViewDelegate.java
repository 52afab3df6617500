/*
 * Operations a WebView host forwards to: configuration, exposing a script object, calling
 * JavaScript, loading content, and relaying activity, permission and destroy events.
 */
package com.briraria.buy.view.web;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

/**
 * 可添加到类似 WebView 容器中的 WebView 具备基础功能
 */
public interface WebViewDelegate {



    /**
     * type is a WebViewConfig constant, and it decides whether the client setter methods take
     * effect.
     */
    void configWebView(int type);

    /**
     * WebViewDelegateImpl keeps only the first object added and ignores the rest.
     */
    void addJavascriptInterface(WebJavascript javascript);


    /**
     *  调用js方法接口，会直接让webview执行
     * @param functionName 方法名称
     * @param arguments 方法参数，注意，每个字符串都会用（'）扩住
     */
    void call(String functionName,String... arguments);

    void loadUrl(String url);
    void loadData(String data);
    void setWebChromeClient(WebChromeClient client);
    void setWebViewClient(WebViewClient client);
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode,
                                    @NonNull String[] permissions,
                                    @NonNull int[] grantResults);
    void onDestroy();



}
