/*
 * Base for the single object exposed to page JavaScript under the name from getName. The delegate
 * fills the package-private bridge when the object is added and clears it on destroy. It also
 * forwards activity results, permission results and destruction to this object.
 */
package com.briraria.buy.view.web;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * 此类有必要是public 为了添加到 WebView
 */
public abstract class WebJavascript {
    /**
     * Null before addJavascriptInterface and again after the delegate's onDestroy.
     */
    JSBridge jsBridge;


    @NonNull
    public abstract String getName();

    public abstract void onActivityResult(int requestCode,int resultCode,Intent data);

    public abstract void onRequestPermissionsResult(int requestCode,
                                       @NonNull String[] permissions,
                                       @NonNull int[] grantResults);
    public abstract void onDestroy();

    public JSBridge getJsBridge() {
        return jsBridge;
    }

}
