/*
 * Maps a name to the Disposable of the request started under it, with every change made under the
 * object's lock. add and its aliases replace and dispose the previous request, cancel removes and
 * disposes one request, and clear does that for all of them. Every other public method forwards to
 * one of these three.
 */
package com.velnenia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the running requests of a screen by name. A new request under a name disposes the one
 * before it; clear() disposes all of them, and the tracker stays usable afterwards.
 */
public class RequestTracker {

    private final Map<String, Disposable> requests = new HashMap<>();

    public synchronized void add(String key, Disposable disposable) {
        // Adding the same Disposable again leaves it running, and an earlier request that already
        // finished is not disposed a second time.
        Disposable previous = requests.put(key, disposable);
        if (previous != null && previous != disposable && !previous.isDisposed()) {
            previous.dispose();
        }
    }

    public void track(String key, Disposable disposable) {
        add(key, disposable);
    }

    public void put(String key, Disposable disposable) {
        add(key, disposable);
    }

    public void setDisposable(String key, Disposable disposable) {
        add(key, disposable);
    }

    public void record(String key, Disposable disposable) {
        add(key, disposable);
    }

    public void request(String key, Disposable disposable) {
        add(key, disposable);
    }

    /**
     * True when nothing runs under the name: never started, finished or disposed.
     */
    public synchronized boolean isIdle(String key) {
        Disposable disposable = requests.get(key);
        // Finished requests stay in the map until they are replaced or cleared, so idleness comes
        // from isDisposed and not from presence in the map.
        return disposable == null || disposable.isDisposed();
    }

    public synchronized void cancel(String key) {
        Disposable disposable = requests.remove(key);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void dispose(String key) {
        cancel(key);
    }

    public synchronized void clear() {
        Iterator<Disposable> iterator = requests.values().iterator();
        while (iterator.hasNext()) {
            Disposable disposable = iterator.next();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // Removing through the iterator avoids a ConcurrentModificationException and leaves an
            // empty map that can be reused.
            iterator.remove();
        }
    }

    public void cancelAll() {
        clear();
    }

    public void dispose() {
        clear();
    }

    public void disposeAll() {
        clear();
    }

    public void reset() {
        clear();
    }
}
