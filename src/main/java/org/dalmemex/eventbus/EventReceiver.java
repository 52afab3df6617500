/*
 * Callback that EventBus calls with each posted event for subscribers that implement it.
 */
package org.dalmemex.eventbus;

public interface EventReceiver<T> {
    void onEventReceive(T event);
}
