/*
 * Returns true only when a ConnectivityManager exists, an active network exists, and its type is
 * Wi-Fi; a null context gives false.
 */
package org.utils.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.RequiresPermission;

/**
 * 网络相关工具类
 */

public class NetworkUtils {

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            // The application context is used for the system service lookup.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null && cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }
}
