/*
 * Polling helpers for tests that depend on real background threads. The paused Robolectric main
 * looper is advanced in 100 ms slices while the threads work. waitFor is the core loop, and
 * nextStarted builds on it to take the next started activity from the application's shadow.
 * resetSingleton sets a static field to null by reflection so that it is created again.
 */
package com.briraria.buy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import testsupport.Conditions;

/** Waits for app A's background requests (RxJava io threads) and runs the main looper meanwhile. */
public final class BuyTestSupport {
    private BuyTestSupport() {
    }

    /**
     * Drops a process-wide singleton of app A (kept in a private static field) so that it is made
     * again from this test's application; under Robolectric each test has a fresh application.
     */
    public static void resetSingleton(Class<?> type, String field) throws Exception {
        // getDeclaredField finds only fields declared on type itself, not inherited ones. Setting
        // with a null target requires the field to be static.
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static void idle() {
        // Moves the main looper's clock 100 ms ahead and runs the messages that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        // Uses a wall-clock deadline because the awaited work runs on real threads; looper time
        // moves only through idle().
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Conditions.holds(condition)) {
                return true;
            }
            // The 20 ms sleep gives the background threads real time between looper slices.
            Thread.sleep(20);
        }
        // One last check after the deadline counts a condition that turned true during the final
        // sleep; any exception from this call propagates.
        return condition.call();
    }

    /** Runs the main looper until an activity is started or the time is up. */
    public static Intent nextStarted(final Application app, long millis) throws Exception {
        // The one-element array lets the anonymous Callable hand out the intent it saw.
        final Intent[] found = new Intent[1];
        waitFor(millis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the queue, so it is kept in
                // found[0]; a later call would not return it again.
                found[0] = shadowOf(app).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }
}
