/*
 * Shows short or chosen-length toasts, skipping a null context without error.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单的Toast提示
 */
public class EasyToast {

    public static void showToast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showToast(Context context, CharSequence msg, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
