/*
 * Reads the app's own package metadata through PackageManager. Every method returns a fallback
 * instead of throwing: null, "" or -1 when the context is null or the lookup fails.
 */
package org.utils.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

/**
 * 应用相关工具类
 */

public class AppUtils {

    @Nullable
    public static PackageInfo getPackageInfo(@Nullable final Context context) {
        if (context == null) return null;
        try {
            PackageManager pm = context.getPackageManager();
            // The lookup fails only for a missing package name; in that case the catch returns
            // null.
            return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            return null;
        }
    }

    public static CharSequence getAppName(@Nullable final Context context) {
        if (context == null) return "";
        try {
            PackageManager pm = context.getPackageManager();
            // Uses the application context's package name and returns the label from the manifest.
            return pm.getApplicationLabel(pm.getApplicationInfo(context.getApplicationContext().getPackageName(), 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppVersionName(@Nullable final Context context) {
        if (context == null) return "";
        PackageInfo pi = getPackageInfo(context);
        return pi != null ? pi.versionName : "";
    }

    public static int getAppVersionCode(@Nullable final Context context) {
        if (context == null) return -1;
        PackageInfo pi = getPackageInfo(context);
        // A return value of -1 means no version code could be read.
        return pi != null ? pi.versionCode : -1;
    }

    public static int getVersionCode(@Nullable final Context context) {
        return getAppVersionCode(context);
    }
}
