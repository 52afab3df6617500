/*
 * Writes debug, error and stack-trace lines straight to one shared LogcatLogStrategy under the
 * fixed tag, with no switch to turn output off.
 */
package org.dalmemex.log;

import android.util.Log;

/**
 * Plain logcat output under one tag.
 */
public final class LogA {
    private static final LogStrategy strategy = new LogcatLogStrategy();
    private static final String TAG = "LogA";

    private LogA() {
    }

    public static void d(Object message) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        strategy.log(Log.DEBUG, TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        strategy.log(Log.ERROR, TAG, String.valueOf(message));
    }

    public static void printStackTrace(Throwable throwable) {
        strategy.log(Log.ERROR, TAG, Log.getStackTraceString(throwable));
    }
}
