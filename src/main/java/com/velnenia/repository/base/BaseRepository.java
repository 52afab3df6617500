/*
 * Gives subclasses the application as a Context and a name-keyed object cache. The three cache
 * methods lock on the instance, so each call is atomic on its own.
 */
package com.velnenia.repository.base;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the repository factories: the application context, and a cache of the stores built
 * once and handed out again, by name.
 */
public abstract class BaseRepository {

    private final Application application;
    private final Map<String, Object> cache = new HashMap<>();

    public BaseRepository(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    protected synchronized boolean hasCache(String key) {
        // Uses containsKey, so a key stored with a null value still counts as cached.
        return cache.containsKey(key);
    }

    protected synchronized void putCache(String key, Object value) {
        cache.put(key, value);
    }

    protected synchronized Object getCache(String key) {
        return cache.get(key);
    }
}
