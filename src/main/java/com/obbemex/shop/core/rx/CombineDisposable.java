/*
 * Tracks named RxJava subscriptions so a caller can cancel one by key or all at once. Every method
 * is synchronized on the instance, so the map and the disposed flag are read and changed under one
 * lock.
 */
package com.obbemex.shop.core.rx;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Holds one Disposable per key. Adding under a key that is still running disposes the earlier
 * one first, so a repeated request replaces the previous one.
 */
public class CombineDisposable implements Disposable {
    private final Map<String, Disposable> disposables = new HashMap<>();
    private boolean disposed;

    public synchronized void addDisposable(String key, Disposable disposable) {
        // After dispose() nothing more is stored: a late addition is disposed at once, so a
        // subscription started after teardown never outlives it.
        if (disposed) {
            disposable.dispose();
            return;
        }
        Disposable old = disposables.put(key, disposable);
        // The identity check stops a re-add of the same Disposable under its key from disposing
        // the entry that was just stored.
        if (old != null && old != disposable && !old.isDisposed()) {
            old.dispose();
        }
    }

    /**
     * True when nothing is held under the key or what is held has finished.
     */
    public synchronized boolean isDisposable(String key) {
        Disposable disposable = disposables.get(key);
        return disposable == null || disposable.isDisposed();
    }

    public synchronized void dispose(String key) {
        // Removing the entry, not just disposing it, frees the key, so a later isDisposable call
        // sees null and reports true.
        Disposable disposable = disposables.remove(key);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public synchronized void dispose() {
        disposed = true;
        for (Disposable disposable : disposables.values()) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // Clearing the map drops the references, but the disposed flag stays set, so this instance
        // accepts no further work.
        disposables.clear();
    }

    @Override
    public synchronized boolean isDisposed() {
        return disposed;
    }
}
