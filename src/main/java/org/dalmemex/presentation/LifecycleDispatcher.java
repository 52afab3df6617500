/*
 * Keeps an ordered, duplicate-free list of listeners and sends each one the matching
 * LifecycleState when the host calls a dispatch method. Nothing here checks the order of states,
 * so the host must call the methods in its own lifecycle order.
 */
package org.dalmemex.presentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each lifecycle state of its host to the listeners added to it.
 */
public class LifecycleDispatcher {
    private final List<LifecycleListener> listeners = new ArrayList<>();

    public void addListener(LifecycleListener listener) {
        // Null and an already added listener are ignored, so a listener added twice is still told
        // only once per state.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public void dispatchCreated() {
        dispatch(Lifecycle.LifecycleState.CREATED);
    }

    public void dispatchStarted() {
        dispatch(Lifecycle.LifecycleState.STARTED);
    }

    public void dispatchResumed() {
        dispatch(Lifecycle.LifecycleState.RESUMED);
    }

    public void dispatchPaused() {
        dispatch(Lifecycle.LifecycleState.PAUSE);
    }

    public void dispatchStopped() {
        dispatch(Lifecycle.LifecycleState.STOP);
    }

    public void dispatchDestroyed() {
        dispatch(Lifecycle.LifecycleState.DESTROY);
    }

    private void dispatch(Lifecycle.LifecycleState state) {
        // A copy, so a listener may remove itself while being told.
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            // Listeners are told in the order they were added.
            listener.onLifecycleChanged(state);
        }
    }
}
