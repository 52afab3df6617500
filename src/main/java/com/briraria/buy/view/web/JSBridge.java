/*
 * What a page-facing script object can use from its host: a possibly null Context, activity
 * launching, and calls into JavaScript in the WebView.
 */
package com.briraria.buy.view.web;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

public interface JSBridge {
    @Nullable
    Context getContext();
    /**
     * JSBridgeImpl sends this through startActivityForResult with request code -1.
     */
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent,int requestCode);
    /**
     *  调用js方法接口，会直接让webview执行
     * @param functionName 方法名称
     * @param arguments 方法参数，注意，每个字符串都会用（'）扩住
     */
    void call(String functionName,String...arguments);
}
