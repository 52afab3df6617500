/*
 * Extends the platform Observable, whose register and unregister calls fill mObservers.
 * notifyChanged calls onChanged on each observer registered at that time.
 */
package org.dalmemex.view.adapter;

import android.database.Observable;

/**
 * Holds the observers of one adapter and tells them of data changes.
 */
public class AdapterDataObservable extends Observable<AdapterDataObserver> {

    public void notifyChanged() {
        // Walked from the end, so an observer that unregisters itself does not skip another.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onChanged();
        }
    }
}
