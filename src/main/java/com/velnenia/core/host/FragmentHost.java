/*
 * Adapts a support-library Fragment to Host by forwarding both calls to it, so a result started
 * here comes back to that fragment.
 */
package com.velnenia.core.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * A fragment as the {@link Host}; results come back to the fragment's onActivityResult.
 */
public class FragmentHost implements Host {

    private final Fragment fragment;

    public FragmentHost(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // Fragment.getContext is null while the fragment is not attached, so callers get null
        // before attach and after detach.
        return fragment.getContext();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
