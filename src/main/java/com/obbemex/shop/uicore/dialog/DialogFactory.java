/*
 * Static entry points for showing and dismissing dialogs by fragment tag. The loading and alert
 * helpers delegate to their builders, and both builders call showDialog. showDialog first
 * dismisses any dialog already held under the tag, then adds the new one with an immediate commit
 * that tolerates state loss. dismissDialog looks a dialog up by tag and dismisses it if one is
 * found.
 */
package com.obbemex.shop.uicore.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obbemex.shop.uicore.dialog.listener.OnClickListener;

public class DialogFactory {

    /**
     * These are fragment tags, and each dialog kind is found and replaced through its own tag.
     */
    public static final String ALERT_DIALOG_NAME = "AlertDialog";
    public static final String LOADING_DIALOG_NAME = "LoadingDialog";

    public static void showLoadingDialog(@Nullable FragmentActivity activity) {
        new LoadingDialogBuilder(activity).show();
    }

    public static void dismissLoadingDialog(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        dismissDialog(activity.getSupportFragmentManager(), LOADING_DIALOG_NAME);
    }

    public static void showAlertDialog(
            @Nullable FragmentActivity activity,
            @StringRes int strId,
            OnClickListener onOKClickListener
    ) {
        if (activity == null) {
            return;
        }
        // Shows the message with the default positive and negative texts; the negative button gets
        // a null listener.
        new AlertDialogBuilder(activity)
                .setMessage(strId)
                .setPositiveButton(onOKClickListener)
                .setNegativeButton(null)
                .show();
    }

    public static void showDialog(
            @Nullable DialogFragment loadingFragment,
            @Nullable FragmentManager fragmentManager,
            @Nullable Bundle bundle,
            @NonNull String alertDialogName
    ) {
        if (fragmentManager == null) {
            return;
        }

        // The cast assumes that whatever is stored under this tag is a DialogFragment; any other
        // fragment type would throw ClassCastException.
        Fragment f = fragmentManager.findFragmentByTag(alertDialogName);
        if (f != null) {
            DialogFragment dialogFragment = (DialogFragment) f;
            dialogFragment.dismissAllowingStateLoss();
        }

        // A null fragment only dismisses the old dialog.
        if (loadingFragment != null) {
            loadingFragment.setArguments(bundle);

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(loadingFragment, alertDialogName);
            // commitNow adds the fragment synchronously, so a later findFragmentByTag finds it at
            // once. The AllowingStateLoss variant avoids the exception that a commit after
            // onSaveInstanceState would throw.
            ft.commitNowAllowingStateLoss();
            ft.show(loadingFragment);
        }
    }

    public static void dismissDialog(@Nullable FragmentManager fragmentManager, @NonNull String dialogName) {
        if (fragmentManager == null) {
            return;
        }
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(dialogName);
        if (fragment == null) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }

}
