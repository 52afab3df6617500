/*
 * A thin static front for the loading dialog: show and dismiss pass the context straight to
 * DialogHelper, which does all the work.
 */
package com.velnenia.uicore.dialog;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Shows and closes the page's loading dialog.
 */
public final class LoadingDialogs {

    private LoadingDialogs() {
    }

    public static void show(@Nullable Context context) {
        DialogHelper.showLoading(context);
    }

    public static void dismiss(@Nullable Context context) {
        DialogHelper.dismissLoading(context);
    }
}
