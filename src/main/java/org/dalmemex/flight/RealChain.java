/*
 * Each chain object is a position in the interceptor list. proceed calls the interceptor at that
 * position with a new chain one step further, carrying the same target and the possibly changed
 * request.
 */
package org.dalmemex.flight;

import android.support.annotation.NonNull;

import java.util.List;

class RealChain implements Interceptor.Chain {
    private int index;
    private Request2 request;
    private List<Interceptor> interceptors;
    private Object target;

    RealChain(Object target, Request2 request, List<Interceptor> interceptors, int index) {
        this.target = target;
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
    }

    @NonNull
    @Override
    public Request2 getRequest() {
        return this.request;
    }

    @Override
    public boolean proceed(Request2 request) {
        // Proceeding past the last interceptor throws an Error, which the Exception handler in
        // Navigation.out does not catch.
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }
        return interceptors.get(index).intercept(new RealChain(target, request, interceptors, index + 1));
    }


    @NonNull
    @Override
    public Object getTarget() {
        return target;
    }

}
