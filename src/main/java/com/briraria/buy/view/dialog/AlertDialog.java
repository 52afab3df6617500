/*
 * Shows a dialog with an optional title, a message, a positive button and an optional negative
 * button, reading their texts from the arguments bundle in onCreate. onViewCreated fills the views
 * and hides the title or the negative button when its text is empty. A button with no listener
 * only dismisses the dialog. onActivityCreated sizes the window to 70% of the screen width,
 * centres it, and stops touches outside it from cancelling it. The listener setters are
 * package-private, so only code in this package can attach them.
 */
package com.briraria.buy.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briraria.buy.R;

import org.utils.base.view.Dimens;

public class AlertDialog extends DialogFragment implements DialogInterface {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView actionPositive;
    private TextView actionNegative;

    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;

    private DialogInterface.OnClickListener onNegativeClickListener;
    private DialogInterface.OnClickListener onPositiveClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
        // Arguments must be set before creation. Missing keys fall back to an empty title and
        // message, the confirm string for the positive button, and null for the negative button,
        // which hides that button.
        title = getArguments().getCharSequence("title", "");
        message = getArguments().getCharSequence("message", "");
        positiveText = getArguments().getCharSequence("positiveText", getString(R.string.confirm));
        negativeText = getArguments().getCharSequence("negativeText", null);
    }

    /**
     * Once set, the listener replaces the default dismiss, so the click no longer closes the
     * dialog unless the listener does so.
     */
    void setOnNegativeClickListener(DialogInterface.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    void setOnPositiveClickListener(DialogInterface.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        actionPositive = view.findViewById(R.id.action_positive);
        actionNegative = view.findViewById(R.id.action_negative);
        // The message view is always shown, even when the message is empty.
        tvMessage.setText(message);
        actionPositive.setText(positiveText);
        actionPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(AlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so the null default hides the negative
        // button.
        if (!TextUtils.isEmpty(negativeText)) {
            actionNegative.setText(negativeText);
            actionNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNegativeClickListener != null) {
                        onNegativeClickListener.onClick(AlertDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            actionNegative.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Without a dialog or a window there is nothing to size, so the method stops early.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Element 0 of the screen parameters is used as the width and cut to an int: 1080 gives
        // 756.
        params.width = (int) (Dimens.getPhoneScreenParam(getActivity())[0] * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(params);
    }
}
