/*
 * Event that carries its own non-null name, which EventBus.post uses to pick the subscribers.
 */
package org.dalmemex.eventbus;

import android.support.annotation.NonNull;

public interface EventMessage {
    @NonNull String getEventName();
}
