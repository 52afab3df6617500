/*
 * Routing interceptor that asks RouterHelper whether the requested path must be diverted. If so,
 * it continues the chain with RouterHelper's login request instead of the original.
 */
package com.briraria.buy.router;

import android.content.Context;

import org.dalmemex.flight.Request;
import org.dalmemex.flight.Response;
import org.dalmemex.flight.TicketInterceptor;

/**
 * The login gate: a path that RouterHelper names as needing a user opens the login screen
 * instead while nobody is logged in.
 */
public class LoginInterceptor implements TicketInterceptor {
    private final Context context;

    public LoginInterceptor(Context context) {
        // Keeps the application context, so the interceptor holds no activity however long it
        // lives.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws Exception {
        Request request = chain.request();
        // When isLogin is true, the original request is dropped and only the login request goes on
        // down the chain.
        if (RouterHelper.isLogin(context, request.path())) {
            return chain.proceed(RouterHelper.loginRequest());
        }
        return chain.proceed(request);
    }
}
