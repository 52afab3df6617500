/*
 * Builds a new Retrofit instance, with its own new OkHttpClient, on every call to get. Every
 * request made through it passes through AuthorizationInterceptor before it leaves.
 */
package com.obbemex.shop.repository.net;

import android.content.Context;
import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.obbemex.shop.repository.net.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the API's Retrofit: OkHttp with the MAC authorization interceptor, the API's Gson
 * converter and the RxJava 2 call adapter. The base URL is {@link HttpURL#BASE} unless the JVM
 * system property {@value #BASE_URL_PROPERTY} names another.
 */
public class RemoteRepositoryClient {
    public static final String BASE_URL_PROPERTY = "buy.api.base";

    /**
     * @param timeoutSeconds connect, read and write timeout; 0 keeps OkHttp's defaults
     */
    public static Retrofit get(Context context, int timeoutSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor(context));
        // Zero or a negative value leaves all three timeouts at OkHttp's defaults. For example, 15
        // sets connect, read and write to 15 seconds each.
        if (timeoutSeconds > 0) {
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        // An unset or empty property falls back to HttpURL.BASE.
        return TextUtils.isEmpty(base) ? HttpURL.BASE : base;
    }
}
