/*
 * Shows a centred alert with a title, a message, and positive and negative buttons whose texts
 * come from fragment arguments. onCreate reads the arguments, and onCreateDialog builds an
 * AlertDialog from them. onActivityCreated sizes the window and blocks cancelling by an outside
 * touch. Each button calls its package-set listener with this fragment, or dismisses the fragment
 * when none is set.
 */
package com.briraria.buy.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briraria.buy.R;

import org.utils.base.view.Dimens;

public class SystemAlertDialog extends DialogFragment implements DialogInterface {

    private CharSequence message;

    private CharSequence mPositiveText;
    private CharSequence mNegativeText;

    private CharSequence title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DefaultDialog);
        // Arguments must be present. Title and message default to empty text, the positive label
        // to the R.string.confirm string, and the negative label to null.
        this.title = getArguments().getCharSequence("title", "");
        this.message = getArguments().getCharSequence("message", "");
        this.mPositiveText = getArguments().getCharSequence("positiveText", getString(R.string.confirm));
        this.mNegativeText = getArguments().getCharSequence("negativeText", null);

    }

    private OnClickListener onNegativeClickListener;

    /*package*/ void setOnNegativeClickListener(DialogInterface.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    private OnClickListener onPositiveClickListener;

    /*package*/ void setOnPositiveClickListener(OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setNegativeButton(mNegativeText, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // With a listener set, the tap is passed on along with this fragment; without one,
                // the fragment is dismissed.
                if (onNegativeClickListener != null) onNegativeClickListener.onClick(SystemAlertDialog.this);
                else dismiss();
            }
        });
        builder.setPositiveButton(mPositiveText, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int i) {
                if (onPositiveClickListener != null) onPositiveClickListener.onClick(SystemAlertDialog.this);
                else dismiss();
            }
        });
        builder.setTitle(title);
        builder.setMessage(message);
        // The listener fields are read when a button is tapped, not here, so setting them after
        // the dialog is built still takes effect.
        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // Unlike the sheet dialogs, a touch outside does not cancel this alert.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) return;
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 70% of the first value from Dimens.getPhoneScreenParam, truncated to int, so
        // 1080 becomes 756.
        attributes.width = (int) (Dimens.getPhoneScreenParam(getActivity())[0] * 0.7);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
    }
}
