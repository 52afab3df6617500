/*
 * These static helpers drive Robolectric's paused main looper from the test thread. One is a
 * polling wait that runs queued main-thread work between checks; the other moves the looper clock
 * on so that delayed tasks fall due.
 */
package com.velnenia.shop;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import testsupport.Conditions;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper of app B's Robolectric tests while the app's requests come back from the
 * stand-in on background threads.
 */
final class ShopTestSupport {
    private ShopTestSupport() {
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls about every 20 ms for five seconds of real time; idle() runs only what is already
        // due and does not move the clock. A last direct call after the deadline lets a condition
        // that just turned true pass, and lets its exception reach the test.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Conditions.holds(condition)) {
                return;
            }
            Thread.sleep(20);
        }
        if (condition.call()) {
            return;
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets the app's clock run on by the given time, running what falls due. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
