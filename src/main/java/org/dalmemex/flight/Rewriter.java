/*
 * RouteInterceptor calls both methods; the first non-null builder decides the path.
 */
package org.dalmemex.flight;

public interface Rewriter{
    String rewrite(String path);
    Request2.Builder rewrite(Request2.Builder builder, String path);
}
