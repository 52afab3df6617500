/*
 * Maps resolver names to resolvers and loads more on demand. A lookup that misses asks each
 * registered loader whether it handles the uri, lets those loaders add resolvers, then looks
 * again.
 */
package org.dalmemex.flight;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ResolverRegistryImpl implements ResolverRegistry {
    private Map<String, Resolver> resolvers;
    private List<Loader> loaders;

    ResolverRegistryImpl(Initializer initializer) {
        this.resolvers = new HashMap<>();
        this.loaders = new ArrayList<>();
        // The initializer fills this registry from inside the constructor.
        initializer.registerComponents(this);
    }

    @Override
    public void addLoader(Loader loader) {
        if (loader != null) {
            loaders.add(loader);
        }
    }

    @Override
    public void addResolver(Resolver resolver) {
        if (resolver != null) {
            String name = resolver.getName();
            if (name != null) {
                // The first resolver for a name wins; null resolvers and null names are ignored.
                if (!resolvers.containsKey(name)) {
                    resolvers.put(name, resolver);
                }
            }
        }
    }

    @Nullable
    @Override
    public Resolver findResolver(String uri) {
        if (uri == null)
            return null;
        Resolver resolver = resolvers.get(uri);
        if (resolver == null) {
            // Loaders stay registered after running, so a later miss for any uri they accept runs
            // them again.
            for (Loader loader : loaders) {
                if (loader.canLoad(uri)) {
                    loader.load(this);
                }
            }
            resolver = resolvers.get(uri);
        }
        return resolver;
    }
}
