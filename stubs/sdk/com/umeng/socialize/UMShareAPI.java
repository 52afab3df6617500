// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served by Maven Central). No
// share app is installed, so an auth or profile request reports back through the listener as
// unavailable: onStart, then onError with "没有安装应用".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final String NOT_INSTALLED = "没有安装应用";

    private static UMShareAPI instance;
    private static String appKey;
    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Keeps the key and ignores the context; Umeng's init also sets up the SDK with it.
     */
    public static synchronized void init(Context context, String key) {
        appKey = key;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
        }
    }

    /**
     * Does nothing, while Umeng's method hands the platform app's result back to the waiting
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
