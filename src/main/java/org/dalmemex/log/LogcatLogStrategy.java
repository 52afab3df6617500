/*
 * Writes each message to Android logcat through Log.println. The message goes through
 * Utils.checkNotNull first, and a null tag is replaced with NO_TAG.
 */
package org.dalmemex.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

class LogcatLogStrategy implements LogStrategy {
    static final String DEFAULT_TAG = "NO_TAG";

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        Utils.checkNotNull(message);
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        Log.println(priority, tag, message);
    }
}
