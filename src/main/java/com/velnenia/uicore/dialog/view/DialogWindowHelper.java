/*
 * Every public method ends in apply, which reads the window's current attributes, overwrites
 * width, height and gravity, and writes them back with setAttributes so the window updates. The
 * height is always wrap-content; only the width and the gravity differ between the bottom style
 * and the centred style. setupWindow and applyDialogStyle are aliases of applyBottomStyle and
 * applyWindow.
 */
package com.velnenia.uicore.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizes and places the window of a shown dialog: bottom dialogs take the full width at the
 * bottom, centred dialogs 80% of the screen width. Nothing happens without a context, a dialog
 * or its window.
 */
public final class DialogWindowHelper {

    private DialogWindowHelper() {
    }

    public static void applyBottomStyle(@Nullable Context context, @Nullable Dialog dialog) {
        apply(context, dialog, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    }

    public static void setupWindow(@Nullable Context context, @Nullable Dialog dialog) {
        applyBottomStyle(context, dialog);
    }

    public static void applyWindow(@Nullable Context context, @Nullable Dialog dialog) {
        if (context != null) {
            // The width is 80% of the screen width in pixels, truncated: 1080 px gives 864.
            apply(context, dialog, (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), Gravity.CENTER);
        }
    }

    public static void applyDialogStyle(@Nullable Context context, @Nullable Dialog dialog) {
        applyWindow(context, dialog);
    }

    private static void apply(@Nullable Context context, @Nullable Dialog dialog, int width, int gravity) {
        // apply also returns early on a null context, so the bottom style does nothing without one
        // either.
        if (context == null || dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }
}
