/*
 * Both methods pass their arguments unchanged to PermissionUtils, so their handling of empty or
 * mismatched arrays is decided there.
 */
package org.utils.base;

import android.app.Activity;

/**
 * 运行时权限：请求与结果判断
 */
public class PermissionHelper {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        PermissionUtils.requestPermission(activity, requestCode, permissions);
    }

    public static boolean isAllGranted(String[] permissions, int[] grantResults) {
        return PermissionUtils.verifyPermissions(permissions, grantResults);
    }
}
