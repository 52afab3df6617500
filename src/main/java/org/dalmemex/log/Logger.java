/*
 * Sends debug messages and stack traces to one shared AndroidLogAdapter, but only after enable has
 * been called.
 */
package org.dalmemex.log;

import android.util.Log;

/**
 * App-wide log entry; prints nothing until {@link #enable()} is called.
 */
public final class Logger {
    private static final LogAdapter adapter = new AndroidLogAdapter();
    /**
     * This flag is volatile, so an enable on one thread is seen by logging on others. Nothing here
     * ever resets it to false.
     */
    private static volatile boolean enabled;

    private Logger() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void log(Object message) {
        if (enabled) {
            adapter.log(Log.DEBUG, null, String.valueOf(message));
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (enabled && throwable != null) {
            // A null throwable is skipped, and a non-null one is printed as its full stack trace
            // text.
            adapter.log(Log.ERROR, null, Log.getStackTraceString(throwable));
        }
    }
}
