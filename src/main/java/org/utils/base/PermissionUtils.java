/*
 * Helpers for Android runtime permissions. The Activity and Fragment request methods check the
 * permissions first. If every permission is already granted, they call onRequestPermissionsResult
 * directly with an all-granted array; otherwise they show the system prompt. Either way, callers
 * handle the outcome in one place.
 */
package org.utils.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限请求工具类
 */

public class PermissionUtils {

    public static void requestPermission(@Nullable Activity context, int requestCode,
                                         String... permissions) {
        if (context != null) {
            // A requestCode of zero or less is silently ignored, with no prompt and no callback.
            if (requestCode <= 0) return;
            if (hasPermissions(context, permissions)) {
                int[] ss = new int[permissions.length];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = PackageManager.PERMISSION_GRANTED;
                }
                // A callback interface is preferred. On pre-M devices, an Activity that doesn't
                // implement it receives no result at all.
                if (context instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                    ((ActivityCompat.OnRequestPermissionsResultCallback) context).onRequestPermissionsResult(requestCode, permissions, ss);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.onRequestPermissionsResult(requestCode, permissions, ss);
                }
            } else {
                ActivityCompat.requestPermissions(context, permissions, requestCode);
            }
        }
    }

    public static void requestPermission(@NonNull Fragment fragment, int requestCode, String... permissions) {
        // A fragment that is not attached has no context, so nothing happens.
        Context context = fragment.getContext();
        if (context != null) {
            if (requestCode <= 0) return;
            if (hasPermissions(context, permissions)) {
                int[] ss = new int[permissions.length];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = PackageManager.PERMISSION_GRANTED;
                }
                fragment.onRequestPermissionsResult(requestCode,permissions, ss);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
        }
    }

    /**
     * Only PERMISSION_DENIED fails the check. An empty array returns true.
     */
    public static boolean hasPermissions(@NonNull Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
                    == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for null or empty permissions; otherwise returns false if the grant results are
     * empty or any of them is DENIED.
     */
    public static boolean verifyPermissions(String[] permissions, int[] grantResults) {
        // No permissions requested: treat as granted.
        if (permissions==null||permissions.length == 0) {
            return true;
        }
        // An empty result array, as when a request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int results : grantResults) {
            // Each result is checked on its own and is not paired with its permission.
            if (results == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 与 {@link #verifyPermissions(String[], int[])} 相同：全部授予时返回 true
     */
    public static boolean isGranted(String[] permissions, int[] grantResults) {
        return verifyPermissions(permissions, grantResults);
    }
}
