/*
 * Declares a logging front end. Its methods take a message with optional format arguments, a plain
 * object, raw json or xml text, or a priority, tag, message and throwable. Output goes through
 * LogAdapters, which are registered with addAdapter and removed with clearLogAdapters.
 */
package org.dalmemex.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

interface Printer {
    Printer t(@Nullable String tag);

    void d(@Nullable Object object);

    void d(@NonNull String message, @Nullable Object... args);

    void e(@NonNull String message, @Nullable Object... args);

    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void w(@NonNull String message, @Nullable Object... args);

    void i(@NonNull String message, @Nullable Object... args);

    void v(@NonNull String message, @Nullable Object... args);

    void wtf(@NonNull String message, @Nullable Object... args);

    void json(@Nullable String json);

    void xml(@Nullable String xml);

    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    void addAdapter(@NonNull LogAdapter adapter);



    void clearLogAdapters();
}
