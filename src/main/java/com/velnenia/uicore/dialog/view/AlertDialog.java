/*
 * A DialogFragment that shows an AlertDialogView and fills it from the argument Bundle keys
 * dialog_message, dialog_message_description, dialog_positive_text and dialog_negative_text. A
 * button appears only when its text is non-empty. A click goes to the matching
 * DialogActionListener if one is set, and otherwise dismisses the dialog. Once the activity
 * exists, the window is sized to 80% of the screen width and centered.
 */
package com.velnenia.uicore.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velnenia.uicore.R;
import com.velnenia.uicore.dialog.base.BaseDialog;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import org.b.a.statusbar.DensityUtils;

public class AlertDialog extends DialogFragment implements BaseDialog {

    private AlertDialogView dialogView;

    private DialogActionListener positiveListener;

    private DialogActionListener negativeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * STYLE_NO_TITLE drops the platform title bar, and R.style.AlertDialog supplies the look.
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialog);
    }


    /**
     * Builds the view in code rather than from a layout. It is final so that dialogView, which
     * onViewCreated and getDialogView rely on, is always an AlertDialogView set here.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = new AlertDialogView(inflater.getContext());
        if (container != null) {
            container.addView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return dialogView;
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments the view gets no text and no buttons.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Message and description are always passed on, so an empty or missing value keeps
            // that text out of the layout.
            dialogView.setMessageText(arguments.getCharSequence("dialog_message"));
            dialogView.setMessageDescriptionText(arguments.getCharSequence("dialog_message_description"));
            CharSequence positiveText = arguments.getCharSequence("dialog_positive_text");
            if (!TextUtils.isEmpty(positiveText)) {
                dialogView.setPositiveText(positiveText);
                dialogView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so setOnPositiveClickListener
                        // works whether it is called before or after the dialog is shown. The
                        // listener receives this dialog and decides itself whether to dismiss it.
                        if (positiveListener != null) {
                            positiveListener.onAction(AlertDialog.this);
                        } else {
                            dismiss();
                        }
                    }
                });
            }
            CharSequence negativeText = arguments.getCharSequence("dialog_negative_text");
            if (!TextUtils.isEmpty(negativeText)) {
                dialogView.setNegativeText(negativeText);
                dialogView.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onAction(AlertDialog.this);
                        } else {
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Exposes the view to subclasses through the DialogView interface. It is null until
     * onCreateView has run.
     */
    protected DialogView getDialogView() {
        return dialogView;
    }

    /**
     * Runs after the Dialog exists, so its window can be sized here, and a touch outside the
     * window closes the dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        if (context != null && dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a screen 1080 px wide gives a window (int) (1080 * 0.8) = 864 px wide.
            params.width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.8);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * Replaces any earlier listener. Passing null restores the default of dismissing on click.
     */
    public void setOnNegativeClickListener(DialogActionListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setOnPositiveClickListener(DialogActionListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
