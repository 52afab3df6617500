package org.dalmemex.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An abstract interface for the lowest level of Logger. The entire process of logging will be
 * forwarded to this interface . It is the responsibility of this class to write logging statements
 * out.
 */
interface LogStrategy {

    /**
     * Writes one already formatted message; tag may be null.
     */
    void log(int priority, @Nullable String tag, @NonNull String message);
}
