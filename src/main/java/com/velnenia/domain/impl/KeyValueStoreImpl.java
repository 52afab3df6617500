/*
 * Implements KeyValueStore by passing every call straight to a CacheStore, adding no caching,
 * defaults or checks of its own.
 */
package com.velnenia.domain.impl;

import android.content.Context;

import com.velnenia.domain.KeyValueStore;
import com.velnenia.repository.local2.CacheStore;

class KeyValueStoreImpl implements KeyValueStore {
    private Context context;
    private CacheStore store;

    KeyValueStoreImpl(Context context, CacheStore store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public boolean isFirstRun() {
        return store.isFirstRun();
    }

    @Override
    public void markFirstRunDone() {
        store.markFirstRunDone();
    }

    @Override
    public boolean isHomeGuidePending() {
        return store.isHomeGuidePending();
    }

    @Override
    public void markHomeGuideDone() {
        store.markHomeGuideDone();
    }

    /**
     * Returns the int for key exactly as store gives it, including for a key that was never
     * written.
     */
    @Override
    public int getInt(String key) {
        return store.getInt(key);
    }

    @Override
    public void putInt(String key, int value) {
        store.putInt(key, value);
    }
}
