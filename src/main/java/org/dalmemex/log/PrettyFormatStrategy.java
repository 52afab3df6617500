/*
 * Formats a log call and passes it to a LogStrategy: the tag may get a one-off suffix, and the
 * message may get a thread header. Settings are fixed once built. The Builder defaults are tag
 * PRETTY_LOGGER and thread info on.
 */
package org.dalmemex.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Writes each message under one tag, prefixed with the thread it was logged on.
 */
class PrettyFormatStrategy implements FormatStrategy {
    private final LogStrategy logStrategy;
    private final String tag;
    private final boolean showThreadInfo;

    private PrettyFormatStrategy(Builder builder) {
        logStrategy = builder.logStrategy;
        tag = builder.tag;
        showThreadInfo = builder.showThreadInfo;
    }

    static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        // A null message throws NullPointerException before anything is written.
        Utils.checkNotNull(message);
        // For example, tag "PRETTY_LOGGER" with one-off tag "net" gives "PRETTY_LOGGER-net", while
        // a null one-off tag keeps the base tag alone.
        String logTag = onceOnlyTag == null ? tag : tag + "-" + onceOnlyTag;
        if (showThreadInfo) {
            // Logged on the main thread, "hi" becomes "Thread: main" with "hi" on the next line.
            message = "Thread: " + Thread.currentThread().getName() + "\n" + message;
        }
        logStrategy.log(priority, logTag, message);
    }

    static class Builder {
        LogStrategy logStrategy;
        String tag = "PRETTY_LOGGER";
        boolean showThreadInfo = true;

        private Builder() {
        }

        Builder showThreadInfo(boolean value) {
            showThreadInfo = value;
            return this;
        }

        Builder logStrategy(@Nullable LogStrategy value) {
            logStrategy = value;
            return this;
        }

        Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        PrettyFormatStrategy build() {
            // The default strategy is chosen at build time, so a Builder whose strategy was never
            // set, or was set to null, still builds with logcat output.
            if (logStrategy == null) {
                logStrategy = new LogcatLogStrategy();
            }
            return new PrettyFormatStrategy(this);
        }
    }
}
