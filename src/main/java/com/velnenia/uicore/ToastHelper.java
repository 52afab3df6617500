/*
 * Forwards the given context and text unchanged to ToastUtils.showToastText, and the private
 * constructor stops anyone from creating an instance.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Shows a short toast through the shared toast of {@link ToastUtils}.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(@Nullable Context context, CharSequence text) {
        ToastUtils.showToastText(context, text);
    }
}
