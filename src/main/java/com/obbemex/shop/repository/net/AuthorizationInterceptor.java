/*
 * Adds an OkHttp interceptor that replaces the marker value "Y" in a request's Authorization
 * header with a MAC signature. The signature is built by AuthorizationV2 from the stored token,
 * the full URL and the HTTP method.
 */
package com.obbemex.shop.repository.net;

import android.content.Context;
import android.text.TextUtils;

import com.obbemex.shop.repository.main.LocalUserCenter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthorizationInterceptor implements Interceptor {
    private Context context;
    private AuthorizationV2 auth;

    public AuthorizationInterceptor(Context context) {
        this.context = context.getApplicationContext();
        auth = new AuthorizationV2();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // Requests without the header, or with any value other than "Y", pass through unchanged.
        if (!TextUtils.isEmpty(originRequest.header("Authorization")) && originRequest.header("Authorization").equals("Y")) {
            String url = originRequest.url().toString();

            // When no token or access token is stored, createAuthorization returns an empty
            // string, and that empty value then replaces the marker.
            String authStr = auth.createAuthorization(LocalUserCenter.getInstance(context).getLocalUserRepository().getToken(), url, originRequest.method());
            Request newRequest = originRequest.newBuilder().header("Authorization", authStr).build();
            return chain.proceed(newRequest);
        }
        return chain.proceed(originRequest);
    }
}
