/*
 * One link in the chain; intercept returns without calling proceed to stop later links and
 * routing.
 */
package org.dalmemex.flight;

import android.support.annotation.NonNull;

public interface Interceptor {

    boolean intercept(Chain chain);

    interface Chain {
        @NonNull
        Request2 getRequest();

        boolean proceed(Request2 request);

        @NonNull
        Object getTarget();
    }
}
