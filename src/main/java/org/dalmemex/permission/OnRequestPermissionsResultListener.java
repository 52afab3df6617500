/*
 * Callback receiving the permissions asked for and their matching grant results.
 */
package org.dalmemex.permission;

import android.support.annotation.NonNull;

public interface OnRequestPermissionsResultListener {
    void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
}
