/*
 * Holds a pending permission request for a support or framework fragment until the fragment is
 * attached. It then issues the request with Guardian.FRAGMENT_REQUEST_CODE and routes matching
 * results to the stored listener.
 */
package org.dalmemex.permission;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

class PermissionFragmentDelegate {

    private Object fragment;
    private OnRequestPermissionsResultListener mListener;
    private String[] mPermissions;
    private boolean isAttach;

    PermissionFragmentDelegate(Object fragment) {
        this.fragment = fragment;
    }

    public void onAttach() {
        isAttach = true;
        if (mListener != null) {
            requestPermissions(mPermissions);
        }
    }

    /**
     * A null listener is ignored and leaves any earlier request in place. Otherwise the new
     * request replaces the previous one and is sent now if attached, or later from onAttach.
     */
    public void request(String[] permission, OnRequestPermissionsResultListener listener) {
        if (listener != null) {
            mPermissions = permission;
            mListener = listener;
        } else {
            return;
        }
        if (isAttach) {
            requestPermissions(mPermissions);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (mListener != null && requestCode == Guardian.FRAGMENT_REQUEST_CODE) {
            mListener.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    /**
     * A framework Fragment is only asked on API 23 or newer; any other case requests nothing.
     */
    private void requestPermissions(@NonNull String[] permissions) {
        if (fragment instanceof Fragment) {
            ((Fragment) fragment).requestPermissions(permissions, Guardian.FRAGMENT_REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                fragment instanceof android.app.Fragment) {
            ((android.app.Fragment) fragment).
                    requestPermissions(permissions, Guardian.FRAGMENT_REQUEST_CODE);
        }
    }

    /**
     * Clears everything, so a request still waiting for attach is dropped and later results reach
     * no listener.
     */
    public void onDetach() {
        mListener = null;
        mPermissions = null;
        isAttach = false;
        fragment = null;
    }

}
