/*
 * Base for objects exposed to page scripts; each supplies a name and receives activity-result,
 * permission-result and destroy callbacks. The jsBridge field is package-private and stays null
 * until code in this package assigns it.
 */
package com.briraria.buy.v2.view.web;

import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class WebJavascript {
    JSBridge jsBridge;
    @NonNull
    public abstract String getName();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults);

    public abstract void onDestroy();

    public JSBridge getJsBridge() {
        return jsBridge;
    }
}
