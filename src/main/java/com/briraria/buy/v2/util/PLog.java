package com.briraria.buy.v2.util;

import android.util.Log;

public class PLog {

    private static final String TAG = "PLog";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
