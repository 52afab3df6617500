/*
 * Forwards activity launches to a host that may be an Activity or a support Fragment, and forwards
 * script calls to the delegate. A host of any other type ignores launches without error.
 */
package com.briraria.buy.v2.view.web;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

class JSBridgeImpl implements JSBridge{
    private Object host;
    private WebViewDelegate mDelegate;

    public JSBridgeImpl(Object host, WebViewDelegate delegate) {
        this.host = host;
        this.mDelegate = delegate;
    }

    @Override
    public void startActivity(Intent intent) {
        // A negative request code makes the launch behave like a plain start, with no result
        // delivered back.
        startActivityForResult(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (host instanceof Activity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void call(String functionName, String... args) {
        mDelegate.call(functionName, args);
    }
}
