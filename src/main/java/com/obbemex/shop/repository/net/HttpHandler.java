/*
 * Keeps a static Retrofit from RemoteRepositoryClient so services can be created without passing a
 * client around.
 */
package com.obbemex.shop.repository.net;

import android.app.Application;

import retrofit2.Retrofit;

/**
 * @deprecated static wrapper around a Retrofit from {@link  RemoteRepositoryClient}
 */
@Deprecated
public class HttpHandler {
    private static Retrofit retrofit;

    public static void initialize(Application applicationContext) {
        retrofit = RemoteRepositoryClient.get(applicationContext,0);
    }

    /**
     * initialize must run first; until then the retrofit field is null.
     */
    public static <T> T create(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
