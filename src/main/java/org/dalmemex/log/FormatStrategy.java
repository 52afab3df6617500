/*
 * Declares one log method taking a priority, a nullable tag and a message.
 */
package org.dalmemex.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

interface FormatStrategy {
    void log(int priority, @Nullable String tag, @NonNull String message);
}
