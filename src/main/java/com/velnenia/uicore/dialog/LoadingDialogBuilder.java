/*
 * Shows a loading dialog with one line of text stored under "dialog_loading_text", which defaults
 * to a standard message. The dialog uses the tag "LoadingDialog", which
 * DialogHelper.dismissLoading relies on to close it. Each builder keeps its own dialog instance,
 * and a second show() while that dialog is attached does nothing.
 */
package com.velnenia.uicore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;

import com.velnenia.uicore.R;
import com.velnenia.uicore.dialog.callback.DialogContextHelper;
import com.velnenia.uicore.dialog.view.LoadingDialog;

public final class LoadingDialogBuilder {
    private Context context;
    private FragmentManager fragmentManager;
    private Bundle args;
    private LoadingDialog dialog;

    public LoadingDialogBuilder(@Nullable Context context) {
        this.context = DialogContextHelper.resolveContext(context);
        this.fragmentManager = DialogContextHelper.resolveFragmentManager(context);
        args = new Bundle();
        setText(R.string.dialog_loading_message_default);  // 默认文案
    }

    public LoadingDialogBuilder setText(@Nullable CharSequence textId) {
        args.putCharSequence("dialog_loading_text", textId);
        return this;
    }

    public LoadingDialogBuilder setText(@StringRes int textId) {
        // Without a context the text becomes empty, replacing the default message.
        String text = context != null? context.getString(textId) : "";
        return setText(text);
    }

    public void show() {
        if (context == null || fragmentManager == null) {
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog();
        } else if (dialog.isAdded()) {
            return;
        }
        // Any other dialog under the same tag is dismissed before this one is added.
        DialogHelper.showDialogFragment(dialog,fragmentManager,args,"LoadingDialog");
    }
}
