/*
 * Implements JSBridge for a host that is either an Activity or a support Fragment, choosing by the
 * host's runtime type. Script calls go to the owning WebViewDelegate, which builds and runs the
 * javascript: URL.
 */
package com.briraria.buy.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

class JSBridgeImpl implements JSBridge {
    private Object host;
    private WebViewDelegate mDelegate;

    public JSBridgeImpl(Object host, WebViewDelegate delegate) {
        this.host = host;
        this.mDelegate = delegate;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Any other host type returns null, and so does a Fragment that is not attached at the
        // time of the call.
        if(host instanceof Activity ) {
            return (Activity)host;
        }else if(host instanceof Fragment) {
            return (((Fragment) host).getContext());
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        // A negative request code means no result is returned, so this acts as a plain launch.
        startActivityForResult(intent,-1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // For a host of any other type, the intent is not started.
        if(host instanceof Activity ) {
            ((Activity)host).startActivityForResult(intent,requestCode);
        }else if(host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent,requestCode);
        }
    }

    @Override
    public void call(String functionName, String... arguments) {
        mDelegate.call(functionName,arguments);
    }
}
