/*
 * Builds an alert dialog by storing title, message and button texts in a Bundle under fixed keys
 * and keeping the two click listeners. show() creates an AlertDialogFragment, attaches the
 * listeners and passes the bundle to DialogFactory.showDialog under the alert tag. The host can be
 * an activity, which supplies its support fragment manager, or a fragment, which supplies its
 * child fragment manager. A null host leaves both context and manager null, so the resource-id
 * setters store empty text and show() does nothing.
 */
package com.obbemex.shop.uicore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.obbemex.shop.uicore.R;
import com.obbemex.shop.uicore.dialog.listener.OnClickListener;
import com.obbemex.shop.uicore.dialog.view.AlertDialogFragment;

public class AlertDialogBuilder {

    private Context mContext;
    private FragmentManager mFragmentManager;

    private Bundle bundle;
    private OnClickListener mOnPositiveClickListener;
    private OnClickListener mOnNegativeClickListener;

    public AlertDialogBuilder(@Nullable FragmentActivity activity) {
        if (activity != null) {
            mContext = activity;
            mFragmentManager = activity.getSupportFragmentManager();
        }
        // The bundle is created even for a null host, so the setters never write to a null bundle.
        bundle = new Bundle();
    }

    public AlertDialogBuilder(@Nullable Fragment fragment) {
        if (fragment != null) {
            // getContext() returns null for a fragment that is not attached; in that case show()
            // returns without showing anything.
            mContext = fragment.getContext();
            mFragmentManager = fragment.getChildFragmentManager();
        }
        bundle = new Bundle();
    }

    /**
     * The resource id is resolved right away. Without a context, an empty string is stored instead
     * of the call throwing.
     */
    public AlertDialogBuilder setMessage(int srtId) {
        String message = mContext == null ? "" : mContext.getString(srtId);
        return setMessage(message);
    }

    public AlertDialogBuilder setMessage(CharSequence msg) {
        bundle.putCharSequence("dialog_message", msg);
        return this;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        String title = mContext == null ? "" : mContext.getString(titleId);
        return setTitle(title);
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        bundle.putCharSequence("dialog_title", title);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(OnClickListener onClickListener) {
        String positiveText = mContext == null ? "" : mContext.getString(R.string.dialog_default_positive_text);
        return setPositiveButton(positiveText, onClickListener);
    }

    /**
     * Calling this again replaces both the text and the listener. The listener may be null, as
     * DialogFactory.showAlertDialog passes for the negative button.
     */
    public AlertDialogBuilder setPositiveButton(CharSequence text, OnClickListener onClickListener) {
        bundle.putCharSequence("dialog_positiveText", text);
        mOnPositiveClickListener = onClickListener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(OnClickListener onClickListener) {
        String negativeText = mContext == null ? "" : mContext.getString(R.string.dialog_default_negative_text);
        return setNegativeButton(negativeText, onClickListener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, OnClickListener onClickListener) {
        bundle.putCharSequence("dialog_negativeText", text);
        mOnNegativeClickListener = onClickListener;
        return this;
    }

    public void show() {

        // Without a host nothing is shown, and whatever the setters stored is discarded.
        if (mContext == null || mFragmentManager == null) {
            return;
        }

        // A new fragment is built on every call. showDialog dismisses any alert already held under
        // the same tag in this manager before adding it.
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setOnNegativeClickListener(mOnNegativeClickListener);
        fragment.setOnPositiveClickListener(mOnPositiveClickListener);
        DialogFactory.showDialog(fragment, mFragmentManager, bundle, DialogFactory.ALERT_DIALOG_NAME);
    }

}
