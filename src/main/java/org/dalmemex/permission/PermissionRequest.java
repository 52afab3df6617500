/*
 * Builder: request() sets permissions, then call() starts the request.
 */
package org.dalmemex.permission;

public interface PermissionRequest {
    PermissionRequest request(String... permission);

    void call(int requestCode);

    void call(OnRequestPermissionsResultListener listener);
}
