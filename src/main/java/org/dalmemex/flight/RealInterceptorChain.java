/*
 * Runs a list of ticket interceptors in turn. Each chain holds the context, the current request,
 * the shared list and a position in it. proceed hands the interceptor at that position a new chain
 * one step further on. So each interceptor's own proceed call reaches the next one, and the
 * responses return back up through the same calls.
 */
package org.dalmemex.flight;

import android.content.Context;

import java.util.List;

/**
 * Each proceed builds a new chain at index+1, so ticket interceptors run in list order.
 */
class RealInterceptorChain implements TicketInterceptor.Chain {
    private Context context;
    private Request request;
    private List<TicketInterceptor> interceptors;
    private int index;

    RealInterceptorChain(Context context, Request request, List<TicketInterceptor> interceptors, int index) {
        this.context = context;
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
    }

    @Override
    public Request request() {
        // This is the request the previous step passed to proceed, so an interceptor may hand a
        // changed request to the rest of the chain.
        return request;
    }

    @Override
    public Response proceed(Request request) throws Exception {
        // The last interceptor launches and does not call proceed; calling past the end throws.
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }
        // The list and context are shared unchanged, and only the position moves. With three
        // interceptors, positions 0, 1 and 2 run, and a proceed from position 3 throws.
        return interceptors.get(index).intercept(new RealInterceptorChain(context, request, interceptors, index + 1));
    }
}
