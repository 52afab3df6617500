/*
 * Opens WebShareDialog over a FragmentActivity host, tagged WebShareDialog and always marked as an
 * Activity request. A context that is not both a FragmentActivity and a WebViewContract is
 * silently ignored, which keeps the dialog's cast to WebViewContract valid.
 */
package com.velnenia.shop.module.webv2.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velnenia.shop.module.webv2.WebViewContract;
import com.velnenia.shop.module.webv2.model.ShareParameter;
import com.velnenia.uicore.dialog.DialogHelper;

public class WebShareLauncher {
    /**
     * Passes no share data, so the dialog falls back to the page supplied by the host's bridge.
     */
    public static void showShareDialog(Context context) {
        if (context instanceof FragmentActivity && context instanceof WebViewContract) {
            Bundle args = new Bundle();
            args.putString("requestControllerType","Activity");
            DialogHelper.showDialogFragment(
                    new WebShareDialog(),
                    ((FragmentActivity) context).getSupportFragmentManager(),
                    args,
                    "WebShareDialog"
            );
        }
    }

    public static void showShareDialog(Context context, ShareParameter shareParameter) {
        if (context instanceof FragmentActivity && context instanceof WebViewContract) {
            Bundle args = new Bundle();
            // A null parameter also sends the dialog to the bridge fallback.
            args.putSerializable("shareParameter", shareParameter);
            args.putString("requestControllerType","Activity");
            DialogHelper.showDialogFragment(
                    new WebShareDialog(),
                    ((FragmentActivity) context).getSupportFragmentManager(),
                    args,
                    "WebShareDialog"
            );
        }
    }
}
