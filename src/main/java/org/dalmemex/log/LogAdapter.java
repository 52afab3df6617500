package org.dalmemex.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Decides which messages pass through an adapter and where they go.
 */
interface LogAdapter {
    /**
     * Return whether the tag is loggable or not. This method can be used as a filter or a switcher
     * for your logs.
     */
    boolean isLoggable(int priority, @Nullable String tag);

    /**
     * Called for messages that isLoggable accepted.
     */
    void log(int priority, @Nullable String tag, @NonNull String message);
}
