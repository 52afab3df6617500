/*
 * Lets observers register for a view's lifecycle state changes.
 */
package org.dalmemex.presentation;

public interface ViewLifecycleOwner {
    void addViewLifecycleObserver(ViewLifecycleObserver observer);
}
