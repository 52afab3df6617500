/*
 * Static shortcuts that build and show alert and loading dialogs in one call and dismiss dialogs
 * by fragment tag. The class also holds showDialogFragment, the shared routine that each builder
 * here ends with. Showing and dismissing are linked by fragment tags: the loading builder adds its
 * dialog as "LoadingDialog", and dismissLoading looks that tag up. A null fragment manager makes
 * dismissing and showing do nothing.
 */
package com.velnenia.uicore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velnenia.uicore.R;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.DialogContextHelper;

/**
 * Dialog 操作辅助类
 */
public class DialogHelper {

    // ----------------------------------------------------------------------------------
    // Alert Dialog

    public static void showAlert(@Nullable Context context, @StringRes int message,
            @Nullable DialogActionListener positiveListener, @Nullable DialogActionListener negativeListener) {
        // Both buttons get the default labels; a null listener is passed through unchanged.
        new AlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(positiveListener)
                .setNegativeButton(negativeListener)
                .show();
    }

    public static void showAlert(@Nullable Context context, String message,
                                 @Nullable DialogActionListener positiveListener, @Nullable DialogActionListener negativeListener) {
        new AlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(positiveListener)
                .setNegativeButton(negativeListener)
                .show();
    }

    // ----------------------------------------------------------------------------------
    // Loading Dialog

    public static void showLoading(@Nullable Context context) {
        // Shows the default loading text set by the builder's constructor.
        new LoadingDialogBuilder(context).show();
    }

    public static void showCommitLoading(@Nullable Context context) {
        new LoadingDialogBuilder(context)
                .setText(R.string.dialog_loading_message_commit)
                .show();
    }

    public static void showLoading(@Nullable Context context, @StringRes int text) {
        new LoadingDialogBuilder(context)
                .setText(text)
                .show();
    }

    public static void dismissLoading(@Nullable Context context) {
        // Must match the tag LoadingDialogBuilder.show uses, or nothing is found.
        dismissByTag(DialogContextHelper.resolveFragmentManager(context), "LoadingDialog");
    }

    public static void dismissByTag(@Nullable FragmentManager fragmentManager, String tag) {
        if (fragmentManager != null) {
            // The cast assumes whatever holds this tag is a DialogFragment; any other fragment
            // type would throw ClassCastException.
            DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
            if (dialog != null) {
                // Allowing state loss lets this run even after the host has saved its state.
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    // ----------------------------------------------------------------------------------
    // Helper

    public static void showDialogFragment(@Nullable DialogFragment dialogFragment
            , @Nullable FragmentManager fragmentManager, @Nullable Bundle args, @NonNull String fragmentTag) {
        if (fragmentManager != null) {

            // Dismissing the previous holder of the tag keeps at most one dialog per tag, so
            // showing again replaces it instead of stacking.
            DialogFragment seek = (DialogFragment) fragmentManager.findFragmentByTag(fragmentTag);
            if (seek != null) {
                seek.dismissAllowingStateLoss();
            }

            if (dialogFragment != null) {
                // Arguments are attached before the fragment is added, so they are in place when
                // it is created.
                dialogFragment.setArguments(args);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialogFragment, fragmentTag);
                // Commits synchronously, so the fragment can be found by its tag as soon as this
                // returns, even after state has been saved.
                transaction.commitNowAllowingStateLoss();
                transaction.show(dialogFragment);
            }
        }
    }
}
