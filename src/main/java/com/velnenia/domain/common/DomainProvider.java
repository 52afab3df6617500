/*
 * Keeps one ServiceFactory per process, tied to the application context, and rebuilds it when a
 * different application context is seen. Every accessor, including the aliases and isLoggedIn,
 * goes through get. The class also answers a connectivity check.
 */
package com.velnenia.domain.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnenia.domain.base.ServiceFactory;
import com.velnenia.domain.impl.ServiceFactoryImpl;

/**
 * Entry point of the domain layer: hands out the one {@link ServiceFactory} of the application.
 */
public final class DomainProvider {

    /**
     * Shared by all callers; it is read and written only inside the synchronized get.
     */
    private static ServiceFactory factory;

    private DomainProvider() {
    }

    public static synchronized ServiceFactory get(Context context) {
        Context application = context.getApplicationContext();
        // Rebuilds when there is no factory yet, or when the stored factory's context is not this
        // application context by identity.
        if (factory == null || factory.getContext() != application) {
            // The application context must be an Application instance, or the cast throws
            // ClassCastException.
            factory = new ServiceFactoryImpl((Application) application);
        }
        return factory;
    }

    public static ServiceFactory from(Context context) {
        return get(context);
    }

    public static ServiceFactory of(Context context) {
        return get(context);
    }

    public static ServiceFactory getInstance(Context context) {
        return get(context);
    }

    public static boolean isLoggedIn(Context context) {
        return get(context).getUserService().isLoggedIn();
    }

    /**
     * The registration reward known on the device (the count of bananas a new user gets on
     * registering), before the server's copy text arrives: the banana page chains overwrite it
     * with that text, or with "100" when the request fails.
     */
    public static String getRegisterReward(Context context) {
        return "100";
    }

    /**
     * True when there is no connected network.
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager, no active network, or a network that is not connected all
        // count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
