/*
 * Shows centred short toasts, reusing one Toast held through a static SoftReference so repeated
 * calls retext the same toast instead of queueing new ones, while showNewToast always makes a
 * fresh one. Every toast is built on the application context, so none holds on to the context
 * passed in.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.SoftReference;

/**
 * 一直用一个toast实例(解决重复showToast), 如果新的toast加入同一个context的窗口,
 * 需要直接调用makeText
 */
public class ToastUtils {
    /**
     * A soft reference lets the GC reclaim the toast under memory pressure; obtainToast rebuilds
     * it once cleared.
     */
    private static SoftReference<Toast> cachedToast;

    public static void showToast(@Nullable Context context, int msgRes) {
        if (context == null) {
            return;
        }

        Toast toast = obtainToast(context);
        toast.setText(msgRes);
        toast.show();
    }

    public static void showToastText(@Nullable Context context, CharSequence text) {
        // Null or empty text is dropped silently here, unlike in showToast and showNewToast.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = obtainToast(context);
        toast.setText(text);
        toast.show();
    }

    private static Toast obtainToast(@NonNull Context context) {
        if (cachedToast == null || cachedToast.get() == null) {
            // The placeholder text is always replaced by setText before show.
            Toast t = Toast.makeText(context.getApplicationContext(), "1", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            cachedToast = new SoftReference<>(t);
        }

        return cachedToast.get();
    }

    public static void showNewToast(@Nullable Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
