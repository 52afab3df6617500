/*
 * Lets tests switch the connectivity the app sees under Robolectric. wifi installs a connected
 * Wi-Fi NetworkInfo as the active network, and none clears it, so code that checks for a network
 * sees a device online or offline.
 */
package com.briraria.android.baseuicomponent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Sets the active network the way a phone reports it (NetUtils reads its type name). */
public class TestNetwork {

    public static void wifi(Context context) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so it is written by reflection to the
        // value a device reports, since code reading the network relies on it.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    public static void none(Context context) {
        // A null active network is how the connectivity service reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
