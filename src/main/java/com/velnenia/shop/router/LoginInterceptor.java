/*
 * Interceptor that swaps any request to a login-restricted path for a login request while the user
 * is logged out, as decided by RouterUtils.requiresLogin.
 */
package com.velnenia.shop.router;

import android.content.Context;

import org.dalmemex.flight.Interceptor;

public class LoginInterceptor implements Interceptor {
    private Context context;

    public LoginInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public boolean intercept(Chain chain) {
        if (RouterUtils.requiresLogin(context, chain.getRequest().getPath())) {
            // The login request carries no trace of the original path or extras.
            return chain.proceed(RouterUtils.createLoginRequest());
        } else {
            return chain.proceed(chain.getRequest());
        }
    }
}
