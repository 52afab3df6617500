/*
 * Dialog fragment showing an indeterminate spinner with a fixed loading message. Its position and
 * outside-touch behaviour come from BaseDialogFragment.
 */
package com.briraria.android.frameworkbase.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.briraria.android.frameworkbase.dialog.base.BaseDialogFragment;

/**
 * 加载中的进度框
 */
public class ProgressFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        // Indeterminate, so no progress value is ever set.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
