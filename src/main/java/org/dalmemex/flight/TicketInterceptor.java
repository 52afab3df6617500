/*
 * An interceptor receives a chain, may read or replace its request through proceed, and must
 * return a Response. Any exception propagates to the caller.
 */
package org.dalmemex.flight;

/**
 * Interceptor of the ticket style (Flight.with(...).path(...)): returns the launch response; the
 * chain forwards through proceed and ends with the LaunchInterceptor.
 */
public interface TicketInterceptor {

    Response intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        Response proceed(Request request) throws Exception;
    }
}
