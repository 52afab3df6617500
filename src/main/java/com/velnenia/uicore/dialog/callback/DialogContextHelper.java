/*
 * Walks a context's wrapper chain to find the hosting FragmentActivity, and accepts it only while
 * it is not finishing. Every resolve method returns null when that walk fails or when a fragment
 * is not added. The context variants return the caller's own context rather than the activity. The
 * fragment manager comes either from the activity or from the fragment's child manager. getContext
 * and getFragmentManager are aliases of the resolve methods.
 */
package com.velnenia.uicore.dialog.callback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Finds the context and the fragment manager a dialog is shown with. Both are null when the
 * page is gone (activity finishing, fragment not added), so builders then show nothing.
 */
public final class DialogContextHelper {

    private DialogContextHelper() {
    }

    @Nullable
    public static Context resolveContext(@Nullable Context context) {
        FragmentActivity activity = findActivity(context);
        // The original context is returned, so a wrapper such as a themed context keeps its theme.
        return activity == null ? null : context;
    }

    @Nullable
    public static Context resolveContext(@Nullable Fragment fragment) {
        // isAdded is checked first because a fragment that is not added has no context to walk.
        if (fragment == null || !fragment.isAdded()) {
            return null;
        }
        return resolveContext(fragment.getContext());
    }

    @Nullable
    public static FragmentManager resolveFragmentManager(@Nullable Context context) {
        FragmentActivity activity = findActivity(context);
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    /**
     * A fragment's dialogs go to its child fragment manager: the manager that holds the fragment
     * may still be adding it (a dialog shown from onCreate under commitNow), and a nested commit
     * there throws.
     */
    @Nullable
    public static FragmentManager resolveFragmentManager(@Nullable Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || findActivity(fragment.getActivity()) == null) {
            return null;
        }
        return fragment.getChildFragmentManager();
    }

    @Nullable
    public static Context getContext(@Nullable Context context) {
        return resolveContext(context);
    }

    @Nullable
    public static FragmentManager getFragmentManager(@Nullable Context context) {
        return resolveFragmentManager(context);
    }

    @Nullable
    private static FragmentActivity findActivity(@Nullable Context context) {
        // The walk stops at the first Activity in the chain, and a plain Activity or a finishing
        // FragmentActivity yields null without looking further. A chain that ends without reaching
        // an Activity also yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                if (context instanceof FragmentActivity && !((Activity) context).isFinishing()) {
                    return (FragmentActivity) context;
                }
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
