/*
 * Observer told each new lifecycle state of a view.
 */
package org.dalmemex.presentation;

public interface ViewLifecycleObserver {

    void onStateChanged(Lifecycle.State state);
}
