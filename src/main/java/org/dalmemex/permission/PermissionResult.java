package org.dalmemex.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;

/**
 * Reads the results of one permission request. The rationale and self-permission checks use the
 * activity, so call these methods on the UI thread.
 */
@UiThread
public class PermissionResult {
    private String[] mPermissions;
    private int[] grantResults;
    private Activity activity;

    public PermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        this.mPermissions = permissions;
        this.grantResults = grantResults;
        this.activity = activity;
    }

    /**
     * 根据给定的 permissions[] 以及 grantResult[] 判断传递进行操作中
     * 申请的权限是否被都允许了
     *
     * @return true : 所有权限都是允许，false : 存在一个或多个权限被拒绝了(未知还是永久拒绝)
     */
    public boolean isGranted() {
        // An empty request counts as fully granted.
        if (mPermissions == null || mPermissions.length == 0) {
            return true;
        }
        // This walks grantResults, not mPermissions. An empty result array, as when a request
        // is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据给定的 permissions[] 以及 grantResult[] 判断传递进行操作中
     * 申请的权限是否存在被永久拒绝了的(拒绝授权并且请求授权不显示申请框)
     *
     * @return true : 存在一个或多个权限被永久拒绝了
     * false : 没有一个被永久拒绝了
     */
    public boolean isDeniedForever() {
        if (mPermissions == null || mPermissions.length == 0) {
            return false;
        }
        // The index is shared with mPermissions, so the two arrays must have the same length, or a
        // shorter mPermissions throws.
        for (int index = 0; index < grantResults.length; index++) {
            // A denial only counts as permanent once the rationale is no longer shown. After a
            // first plain denial, shouldShowRequestPermissionRationale is true, so this is false.
            if (isDeniedForever(mPermissions[index], grantResults[index])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据给定的 permission 去查找是否在 申请权限的结果 permissions[] 中,
     * 如果有则根据给予结果的结果判断 是否授予给了该权限，
     * 否则调用 {@link ActivityCompat#checkSelfPermission(android.content.Context, String)} 判断是否已经拥有了该权限
     *
     * @return true : 所有给定进行判断的权限都已经授与了，false : 存在一个或多个权限没有被授与(拒绝了或未授与)
     */
    public boolean isGranted(String... permission) {
        // Asking about no permissions returns true. Permissions missing from this result fall back
        // to the current grant state.
        if (permission == null || permission.length == 0) {
            return true;
        }
        for (int index = 0; index < permission.length; index++) {

            //查询是否在结果 permissions[] 中, 返回 -1 则代表不在该次授权结果中
            int resultIndex = findPermissionIndexInResult(permission[index]);
            if (resultIndex == -1) {
                //resultIndex == -1  判断是否拥有了该权限
                if (ActivityCompat.checkSelfPermission(activity, permission[index])
                        == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            } else {
                //resultIndex != -1  则检查是否被同意授予权限
                if (grantResults[resultIndex] == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据给定的 permissions 去查找是否在 申请权限的结果 permissions[] 中,
     * 如果有则根据给予结果的结果判断 是否永久拒绝给予该权限，
     * 否则调用 {@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)} 判断是否
     * 在以往的授权过程用户是否显示拒绝的权限
     *
     * @return true : 其中之一的权限或者全部都被拒绝了，并且不再显示申请权限的界面
     */
    public boolean isDeniedForever(String... permission) {
        // Unlike isGranted(String...), an empty argument here returns true.
        if (permission == null || permission.length == 0) {
            return true;
        }
        for (int index = 0; index < permission.length; index++) {
            int resultIndex = findPermissionIndexInResult(permission[index]);
            boolean tag;
            if (resultIndex == -1) {
                // This passes the live grant state. A granted permission can never count as
                // permanently denied.
                tag = isDeniedForever(permission[index],
                        ActivityCompat.checkSelfPermission(activity, permission[index]));
            } else {
                tag = isDeniedForever(mPermissions[resultIndex], grantResults[resultIndex]);
            }

            if (tag) {
                return true;
            }
        }

        return false;
    }


    /**
     * True only when the permission was denied and the system will no longer show a rationale for
     * it.
     */
    private boolean isDeniedForever(String s, int grantResult) {
        return (grantResult == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, s));

    }

    /**
     * 查询给定的权限 permission 是否存在于当前的授权结果 permissions[] 中
     *
     * @return -1 : 不存在， 大于等于0的数字: permission[] 中的存在给定权限的位置数组下标
     */
    private int findPermissionIndexInResult(String permission) {
        // Assumes mPermissions is not null. The first match wins if a permission appears twice.
        for (int i = 0; i < mPermissions.length; i++) {
            if (mPermissions[i].equals(permission)) {
                return i;
            }
        }
        return -1;
    }


}
