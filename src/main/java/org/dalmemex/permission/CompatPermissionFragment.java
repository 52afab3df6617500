/*
 * A support-library fragment that owns one PermissionFragmentDelegate and forwards attach,
 * request, permission result and detach to it. The permission logic lives in the delegate, so this
 * class only ties it to the fragment lifecycle.
 */
package org.dalmemex.permission;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Headless fragment that asks for permissions for its activity and hands the result to the
 * listener of the last request.
 */
public class CompatPermissionFragment extends android.support.v4.app.Fragment {
    private final PermissionFragmentDelegate delegate = new PermissionFragmentDelegate(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super runs first, so the fragment is already attached when the delegate is told.
        delegate.onAttach();
    }

    void request(String[] permissions, OnRequestPermissionsResultListener listener) {
        // This method is package-private, so only code in this package can start a request through
        // the fragment.
        delegate.request(permissions, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        delegate.onDetach();
    }
}
