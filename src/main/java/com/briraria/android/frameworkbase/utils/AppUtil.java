/*
 * Thin wrappers over AppUtils for the app name and version. The name is never null; a null from
 * AppUtils becomes an empty string.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;

import org.utils.base.AppUtils;

/**
 * 应用信息，读取自 {@link AppUtils}
 */
public class AppUtil {

    public static String getAppName(Context context) {
        CharSequence name = AppUtils.getAppName(context);
        return name == null ? "" : name.toString();
    }

    public static String getApplicationName(Context context) {
        // Same result as getAppName under a second name.
        return getAppName(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getAppVersionCode(context);
    }
}
