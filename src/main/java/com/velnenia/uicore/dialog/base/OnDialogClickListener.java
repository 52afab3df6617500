/*
 * Adapts a one-method click handler to DialogActionListener. Implementers write only onClick, and
 * the default onAction casts the Dismissable it receives to BaseDialog. It must therefore be
 * handed a BaseDialog, or the cast throws ClassCastException.
 */
package com.velnenia.uicore.dialog.base;

import android.support.annotation.NonNull;

import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;

/**
 * Button handler of a message dialog; it receives the dialog and closes it itself. It serves
 * wherever a {@link DialogActionListener} is taken, e.g. by AlertDialogBuilder, whose dialogs are
 * {@link BaseDialog}s.
 */
public interface OnDialogClickListener extends DialogActionListener {
    void onClick(@NonNull BaseDialog dialog);

    @Override
    default void onAction(@NonNull Dismissable dismissable) {
        onClick((BaseDialog) dismissable);
    }
}
