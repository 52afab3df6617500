/*
 * Lazily builds and caches one local, one remote and one main repository factory per process, each
 * from the Application. The getters are synchronized on the class, so concurrent first calls
 * create only one instance of each kind.
 */
package com.obbemex.shop.repository.core;

import android.app.Application;
import android.content.Context;

import com.obbemex.shop.repository.impl.LocalRepositoryFactoryImpl;
import com.obbemex.shop.repository.impl.MainRepositoryFactoryImpl;
import com.obbemex.shop.repository.impl.RemoteRepositoryFactoryImpl;
import com.obbemex.shop.repository.local.LocalRepositoryFactory;
import com.obbemex.shop.repository.main.MainRepositoryFactory;
import com.obbemex.shop.repository.remote.RemoteRepositoryFactory;

/**
 * Entry to the repositories: one factory of each kind per process, on the application context.
 */
public class RepositoryFactoryClient {
    private static LocalRepositoryFactory localRepositoryFactory;
    private static RemoteRepositoryFactory remoteRepositoryFactory;
    private static MainRepositoryFactory mainRepositoryFactory;

    public static synchronized LocalRepositoryFactory getLocalRepositoryFactory(Context context) {
        if (localRepositoryFactory == null) {
            localRepositoryFactory = new LocalRepositoryFactoryImpl(application(context));
        }
        return localRepositoryFactory;
    }

    public static synchronized RemoteRepositoryFactory getRemoteRepositoryFactory(Context context) {
        if (remoteRepositoryFactory == null) {
            remoteRepositoryFactory = new RemoteRepositoryFactoryImpl(application(context));
        }
        return remoteRepositoryFactory;
    }

    /**
     * The main factory, whose repositories join the remote and the local ones.
     */
    public static synchronized MainRepositoryFactory geRepositoryFactory(Context context) {
        // Only the first call's context is used, and later calls return the cached factory
        // whatever context they pass, as with the other two getters.
        if (mainRepositoryFactory == null) {
            mainRepositoryFactory = new MainRepositoryFactoryImpl(application(context));
        }
        return mainRepositoryFactory;
    }

    private static Application application(Context context) {
        // getApplicationContext is cast to Application, so a context whose application context is
        // not an Application would throw ClassCastException here.
        return (Application) context.getApplicationContext();
    }
}
