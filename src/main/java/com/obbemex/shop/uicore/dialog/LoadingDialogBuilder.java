/*
 * Builds a loading dialog: an optional loading text goes into a Bundle, then show() creates a
 * LoadingDialogFragment and passes it to DialogFactory.showDialog under the loading tag. Any
 * loading dialog already under that tag is dismissed first. An activity host supplies its support
 * fragment manager and a fragment host its child fragment manager; with a null host, show() does
 * nothing.
 */
package com.obbemex.shop.uicore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.obbemex.shop.uicore.dialog.view.LoadingDialogFragment;

public class LoadingDialogBuilder {

    private Context mContext;
    private FragmentManager mFragmentManager;

    private Bundle bundle;

    public LoadingDialogBuilder(@Nullable FragmentActivity activity) {
        if (activity != null) {
            mContext = activity;
            mFragmentManager = activity.getSupportFragmentManager();
        }
        bundle = new Bundle();
    }

    public LoadingDialogBuilder(@Nullable Fragment fragment) {
        if (fragment != null) {
            mContext = fragment.getContext();
            mFragmentManager = fragment.getChildFragmentManager();
        }
        bundle = new Bundle();
    }

    public LoadingDialogBuilder setLoadingText(CharSequence loadingText) {
        bundle.putCharSequence("dialog_loading_text", loadingText);
        return this;
    }

    /**
     * The resource id is resolved at once; without a context, an empty string is stored.
     */
    public LoadingDialogBuilder setLoadingText(int loadingText) {
        String title = mContext == null ? "" : mContext.getString(loadingText);
        return setLoadingText(title);
    }

    public void show() {

        // Without a manager there is nowhere to add the fragment, so the call returns silently.
        if (mContext == null || mFragmentManager == null) {
            return;
        }

        DialogFragment fragment = new LoadingDialogFragment();
        DialogFactory.showDialog(fragment, mFragmentManager, bundle, DialogFactory.LOADING_DIALOG_NAME);
    }


}
