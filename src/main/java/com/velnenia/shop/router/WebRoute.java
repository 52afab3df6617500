/*
 * Base Resolver for route names that open a web page. resolve asks the registry for the resolver
 * named "web", resolves it for the same target, and passes the resulting Intent to the subclass's
 * applyExtras. It returns null when no "web" route is registered or when that route yields
 * something other than an Intent.
 */
package com.velnenia.shop.router;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Resolver;

public abstract class WebRoute implements Resolver {
    private final String path;

    public WebRoute(String path) {
        this.path = path;
    }


    @Nullable
    public final Intent buildWebIntent(@NonNull Object target, @NonNull Request2 request) {
        Resolver resolver = Flight.getInstance().getRegistry().findResolver("web");
        if (resolver != null) {
            // An empty request is passed, so the web Intent carries none of this request's extras;
            // the real request goes to applyExtras instead.
            Object resolved = resolver.resolve(target, new Request2.Builder().build());
            if (resolved instanceof Intent) {
                return applyExtras(((Intent) resolved), request);
            }
        }

        return null;
    }

    @NonNull
    @Override
    public final Class<Intent> getType() {
        return Intent.class;
    }

    @Nullable
    @Override
    public final String getName() {
        return path;
    }

    @Nullable
    @Override
    public Object resolve(@NonNull Object target, @NonNull Request2 request) {
        return buildWebIntent(target, request);
    }

    /**
     * Receives a non-null Intent from the web route, and the Intent returned here is what resolve
     * yields.
     */
    public abstract Intent applyExtras(Intent intent, @NonNull Request2 request);

}
