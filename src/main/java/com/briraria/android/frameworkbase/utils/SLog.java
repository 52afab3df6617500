/*
 * Writes error-level logs, using the tag "SLog" when no tag is given.
 */
package com.briraria.android.frameworkbase.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class SLog {
    private static final String TAG = "SLog";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.e(tag, String.valueOf(msg));
    }
}
