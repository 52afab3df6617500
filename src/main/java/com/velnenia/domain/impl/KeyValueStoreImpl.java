package com.velnenia.domain.impl;

import android.content.Context;

import com.velnenia.domain.KeyValueStore;
import com.velnenia.repository.local2.CacheStore;

/**
 * Forwards every call to CacheStore and stores no state of its own.
 */
class KeyValueStoreImpl implements KeyValueStore {
    private Context context;
    private CacheStore store;

    KeyValueStoreImpl(Context context, CacheStore store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public boolean isLogin() {
        return store.isLogin();
    }

    @Override
    public void logout() {
        store.logout();
    }

    @Override
    public boolean isFirstLaunch() {
        // The first-launch state is read from store.isReady().
        return store.isReady();
    }

    @Override
    public void markFirstLaunchDone() {
        // Marking first launch done clears the whole store.
        store.clear();
    }

    @Override
    public int getInt(String key) {
        return store.getInt(key);
    }

    @Override
    public void putInt(String key, int value) {
        store.putInt(key, value);
    }
}
