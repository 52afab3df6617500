/*
 * Builds a message dialog with negative and positive buttons from texts in the fragment's argument
 * Bundle, and sends button clicks to optional listeners. onCreate sets a no-title style.
 * onCreateDialog reads the texts under DialogKey constants, or returns the default dialog when
 * there is no context or no arguments. onActivityCreated then makes the window 70% of the first
 * screen value wide and centres it. A listener has to be set before the click to be used; without
 * one, the click calls dismiss().
 */
package com.obbemex.shop.uicore.dialog.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obbemex.shop.uicore.R;
import com.obbemex.shop.uicore.dialog.DialogInterface;
import com.obbemex.shop.uicore.dialog.listener.OnClickListener;

import org.utils.base.view.Dimens;

public class AlertDialogFragment extends DialogFragment implements DialogInterface {
    /**
     * Listeners live only in these fields, not in the arguments, and are supplied through the
     * setters.
     */
    private OnClickListener onNegativeClickListener;

    public void setOnNegativeClickListener(OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    private OnClickListener onPositiveClickListener;

    public void setOnPositiveClickListener(OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GeneralDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The AlertDialog.Builder needs a context, so the plain default dialog is returned without
        // one.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        // With no arguments there are no texts to show, so the default dialog is returned without
        // message or buttons.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // A missing key gives an empty label instead of null.
        builder.setNegativeButton(bundle.getCharSequence(DialogKey.NEGATIVE_TEXT, ""), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {

                // A set listener takes the place of the explicit dismiss and gets this fragment as
                // the DialogInterface.
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick(AlertDialogFragment.this);
                } else {
                    dismiss();
                }
            }
        });
        builder.setPositiveButton(bundle.getCharSequence(DialogKey.POSITIVE_TEXT, ""), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(AlertDialogFragment.this);
                } else {
                    dismiss();
                }
            }
        });

        // With no message key set, the message is empty as well.
        builder.setMessage(bundle.getCharSequence(DialogKey.MESSAGE_TEXT, ""));

        return builder.create();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog can return null, so the window setup below is skipped in that case.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The cast truncates, so a first value of 1079 gives 1079 * 0.7 = 755.3, which becomes
        // 755.
        params.width = (int) (Dimens.getPhoneScreenParam(getActivity())[0] * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
