/*
 * Collects an alert dialog's message, description and button labels into a Bundle under fixed
 * keys, and keeps the two button listeners as fields. show() then hands the Bundle to
 * DialogHelper.showDialogFragment under the tag "AlertDialog". The Context and FragmentManager are
 * resolved once through DialogContextHelper, from either a Context or a Fragment. Setters that
 * take string resources turn ids into text with that context, falling back to an empty string when
 * it is null. Setters return the builder for chaining, and show() does nothing when either
 * resolved value is null.
 */
package com.velnenia.uicore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnenia.uicore.R;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.DialogContextHelper;
import com.velnenia.uicore.dialog.view.AlertDialog;

public final class AlertDialogBuilder {
    private Bundle args;
    private Context context;
    private FragmentManager fragmentManager;
    private DialogActionListener positiveListener;
    private DialogActionListener negativeListener;
    /**
     * Created lazily on the first show() and reused by later show() calls on this builder.
     */
    private AlertDialog dialog;

    public AlertDialogBuilder(@Nullable Context context) {
        // Either value may end up null; show() checks both before doing anything.
        this.context = DialogContextHelper.resolveContext(context);
        fragmentManager = DialogContextHelper.resolveFragmentManager(context);
        args = new Bundle();
    }

    public AlertDialogBuilder(@Nullable Fragment fragment) {
        this.context = DialogContextHelper.resolveContext(fragment);
        fragmentManager = DialogContextHelper.resolveFragmentManager(fragment);
        args = new Bundle();
    }

    public AlertDialogBuilder setMessage(@StringRes int msgId) {
        // With no context the id is not looked up and the message becomes an empty string.
        String message = context == null ? "" : context.getString(msgId);
        return setMessage(message);
    }

    public AlertDialogBuilder setMessage(@Nullable CharSequence message) {
        // Null is stored as given, and a later call overwrites the same key.
        args.putCharSequence("dialog_message", message);
        return this;
    }

    public AlertDialogBuilder setDescription(@StringRes int descriptionRes) {
        String description = context == null ? "" : context.getString(descriptionRes);
        return setDescription(description);
    }

    public AlertDialogBuilder setDescription(@Nullable CharSequence description) {
        args.putCharSequence("dialog_message_description", description);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(@Nullable DialogActionListener positiveListener) {
        // Uses the default positive label, resolved now rather than at show time.
        String defText = context == null ? "" : context.getString(R.string.dialog_positive_text_default);
        return setPositiveButton(defText, positiveListener);
    }

    public AlertDialogBuilder setPositiveButton(@StringRes int textId,
            @Nullable DialogActionListener positiveListener) {
        String positive = context == null ? "" : context.getString(textId);
        return setPositiveButton(positive, positiveListener);
    }

    public AlertDialogBuilder setPositiveButton(@Nullable CharSequence text,
            @Nullable DialogActionListener positiveListener) {
        args.putCharSequence("dialog_positive_text", text);
        // Listeners are kept outside the Bundle and passed to the dialog directly in show().
        this.positiveListener = positiveListener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(@Nullable DialogActionListener negativeListener) {
        String defText = context == null ? "" : context.getString(R.string.dialog_negative_text_default);
        // Default negative label, empty when there is no context.
        return setNegativeButton(defText, negativeListener);
    }

    public AlertDialogBuilder setNegativeButton(@StringRes int textId,
            @Nullable DialogActionListener negativeListener) {
        String negative = context == null ? "" : context.getString(textId);
        return setNegativeButton(negative, negativeListener);
    }

    public AlertDialogBuilder setNegativeButton(@Nullable CharSequence text,
            @Nullable DialogActionListener negativeListener) {
        // Same pattern as the positive button: label goes in the Bundle, listener in a field.
        args.putCharSequence("dialog_negative_text", text);
        this.negativeListener = negativeListener;
        return this;
    }

    public void show() {
        if (context == null || fragmentManager == null) {
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog();
        }
        // Listeners are set on every show so setter calls made after an earlier show still reach
        // the reused dialog.
        dialog.setOnNegativeClickListener(negativeListener);
        dialog.setOnPositiveClickListener(positiveListener);
        // Any dialog already shown under this tag is dismissed first, so at most one alert from
        // this tag is visible.
        DialogHelper.showDialogFragment(dialog,fragmentManager,args,"AlertDialog");
    }
}
