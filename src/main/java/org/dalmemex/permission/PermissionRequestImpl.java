/*
 * Carries one permission request from a host (Activity, support Fragment or framework Fragment) to
 * Android. request() optionally checks the manifest and stores the permissions, so it must come
 * before either call(). call(int) asks the host directly with the caller's code and leaves the
 * result to the host's own callback. call(listener) instead routes through a fragment tagged
 * Guardian.PERMISSION_FRAGMENT_NAME, which delivers the result to the listener.
 */
package org.dalmemex.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

class PermissionRequestImpl implements PermissionRequest {

    private Object mHost;
    private String[] mPermissions;

    PermissionRequestImpl(Object host) {
        mHost = host;
    }

    @Override
    public PermissionRequest request(String... permissions) {
        // getContext() runs here, so a fragment host that is not attached already fails at
        // request().
        Guardian.checkPermissionIfOpenCheck(getContext(), permissions);
        mPermissions = permissions;
        return this;
    }

    @Override
    public void call(int requestCode) {
        // A framework Fragment host is skipped below API 23, and the call then does nothing.
        if (mHost instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mHost, mPermissions, requestCode);
        } else if (mHost instanceof Fragment) {
            ((Fragment) mHost).requestPermissions(mPermissions, requestCode);
        } else if (mHost instanceof android.app.Fragment &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((android.app.Fragment) mHost).requestPermissions(mPermissions, requestCode);
        }
    }

    @Override
    public void call(OnRequestPermissionsResultListener listener) {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager manager = activity.getSupportFragmentManager();
            // Looking up by tag first means repeated calls on one activity reuse one fragment
            // instead of adding another.
            CompatPermissionFragment compatPermissionFragment = (CompatPermissionFragment)
                    manager.findFragmentByTag(Guardian.PERMISSION_FRAGMENT_NAME);
            if (compatPermissionFragment == null) {
                compatPermissionFragment = new CompatPermissionFragment();
                manager.beginTransaction().add(compatPermissionFragment,
                        Guardian.PERMISSION_FRAGMENT_NAME).commitAllowingStateLoss();
            }
            compatPermissionFragment.request(mPermissions, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = (Activity) context;
            android.app.FragmentManager manager = activity.getFragmentManager();
            PermissionFragment permissionFragment = (PermissionFragment)
                    manager.findFragmentByTag(Guardian.PERMISSION_FRAGMENT_NAME);
            if (permissionFragment == null) {
                permissionFragment = new PermissionFragment();
                manager.beginTransaction().add(permissionFragment,
                        Guardian.PERMISSION_FRAGMENT_NAME).commitAllowingStateLoss();
            }
            permissionFragment.request(mPermissions, listener);
        } else {
            throw new IllegalStateException("current host need sdk version >= 23");
        }

    }

    /**
     * Fragment hosts resolve to their Activity and throw IllegalArgumentException if detached,
     * while any other host is cast to Context directly.
     */
    private Context getContext() {
        Context context = null;
        if (mHost instanceof Fragment) {
            context = ((Fragment) mHost).getActivity();
            if (context == null) {
                throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
            }
        } else if (mHost instanceof android.app.Fragment) {
            context = ((android.app.Fragment) mHost).getActivity();
            if (context == null) {
                throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
            }
        }
        context = (context == null ? ((Context) mHost) : context);
        return context;
    }

}
