/*
 * Forwards log calls to a FormatStrategy, and isLoggable accepts every priority and tag. The
 * no-argument constructor builds a default PrettyFormatStrategy; the other constructor takes a
 * caller-supplied strategy and passes it through Utils.checkNotNull first.
 */
package org.dalmemex.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

class AndroidLogAdapter implements LogAdapter {
    @NonNull
    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter() {
        formatStrategy = PrettyFormatStrategy.newBuilder().build();
    }

    public AndroidLogAdapter(@NonNull FormatStrategy formatStrategy) {
        this.formatStrategy = Utils.checkNotNull(formatStrategy);
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        formatStrategy.log(priority, tag, message);
    }
}
