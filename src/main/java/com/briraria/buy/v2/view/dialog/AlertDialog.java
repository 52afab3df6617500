/*
 * Shows an alert DialogFragment with a title, a message and up to two buttons. onCreate reads the
 * texts from the argument bundle, onViewCreated binds them and the click handlers, and
 * onActivityCreated sizes the window. The click listeners live only in fields, not in the bundle.
 * A dialog recreated by the system therefore has none, and both buttons fall back to dismiss.
 */
package com.briraria.buy.v2.view.dialog;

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
import com.briraria.buy.v2.util.DisplayUtils;

public class AlertDialog extends DialogFragment implements DialogInterface {
    private CharSequence message;
    private CharSequence title;
    private CharSequence positiveText;
    private CharSequence negativeText;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView actionPositive;
    private TextView actionNegative;
    private OnClickListener onPositiveClickListener;
    private OnClickListener onNegativeClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
        // getArguments must not be null here. Defaults: empty title and message, the confirm
        // string for the positive button, and null for the negative one, which hides that button.
        title = getArguments().getCharSequence("title", "");
        message = getArguments().getCharSequence("message", "");
        positiveText = getArguments().getCharSequence("positiveText", getString(R.string.confirm));
        negativeText = getArguments().getCharSequence("negativeText", null);
    }


    /**
     * Either listener replaces the automatic dismiss for its button, so it must close the dialog
     * itself through the instance it receives.
     */
    void setOnNegativeClickListener(OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    void setOnPositiveClickListener(OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_dialog_alert, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        actionPositive = view.findViewById(R.id.action_positive);
        actionNegative = view.findViewById(R.id.action_negative);

        // The message is set even when empty, unlike the title below, which is hidden when empty.
        tvMessage.setText(message);
        actionPositive.setText(positiveText);
        actionPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(AlertDialog.this);
                }else {
                    dismiss();
                }
            }
        });

        // A null or empty negative text hides the negative button, leaving a single-button dialog.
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

    /**
     * This runs after onViewCreated, when getDialog and its window exist, so the window settings
     * apply to the shown dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touches outside the dialog don't cancel it; only the buttons, or any other cancel
            // path the Dialog keeps, close it.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // The width is 70% of the first value from getPhoneScreenParam, truncated by the
                // int cast: 1080 gives 756. The height then wraps the content.
                wlp.width = (int) (DisplayUtils.getPhoneScreenParam(getActivity())[0] * 0.7);
                wlp.height  = WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
            }
        }
    }
}
