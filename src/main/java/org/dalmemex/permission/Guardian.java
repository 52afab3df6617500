/*
 * Entry point for runtime permission requests: each with() overload wraps a support Fragment, an
 * Activity or a framework Fragment in a new PermissionRequestImpl. It also holds the fragment tag
 * and request code shared by the request path. An optional manifest check is run by
 * PermissionRequestImpl.request through checkPermissionIfOpenCheck once openCheck() has been
 * called.
 */
package org.dalmemex.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

public class Guardian {
    static final String PERMISSION_FRAGMENT_NAME = "com.dalmemex.permission.PermissionFragment";
    /**
     * Static and process-wide; once openCheck() sets it, nothing here clears it, so every later
     * request() is checked.
     */
    private static boolean isChecked = false;
    /**
     * Request code used by the fragment-based path, which PermissionFragmentDelegate matches
     * before passing results to its listener.
     */
    static int FRAGMENT_REQUEST_CODE = 7942;

    private Guardian() {
    }

    public static PermissionRequest with(Fragment fragment) {
        return new PermissionRequestImpl(fragment);
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequestImpl(activity);
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    public static PermissionRequest with(android.app.Fragment fragment) {
        return new PermissionRequestImpl(fragment);
    }


    public static void openCheck() {
        isChecked = true;
    }

    public static void checkPermissionInManifest(Context context, String... permissions) {

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);

            String[] usesPermissionsArray = packageInfo.requestedPermissions;

            // Asking for permissions when the manifest declares none fails here, while an empty
            // permissions argument passes even with no declarations.
            if (permissions.length != 0 && (usesPermissionsArray == null || usesPermissionsArray.length == 0)) {
                throw new IllegalArgumentException("androidManifest don't have any permission");
            }

            for (String permission : permissions) {
                boolean tag = false;
                for (int i = 0, size = usesPermissionsArray.length; i < size; i++) {
                    String value = usesPermissionsArray[i];
                    if (value.equals(permission)) {
                        tag = true;
                        break;
                    }
                }

                if (!tag) {
                    throw new IllegalArgumentException(String.format("Unable to find explicit permission name {%s}"
                            + "; have you declared this permission in your AndroidManifest.xml?", permission));
                }
            }


        } catch (PackageManager.NameNotFoundException e) {
            // If the package itself cannot be found, the check ends here and nothing is thrown.
            e.printStackTrace();
        }
    }

    static void checkPermissionIfOpenCheck(Context context, String[] permission) {
        if (isChecked) {
            checkPermissionInManifest(context, permission);
        }
    }
}
