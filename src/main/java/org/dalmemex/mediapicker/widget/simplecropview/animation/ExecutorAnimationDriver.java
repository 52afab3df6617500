/*
 * Drives an animation from a single-thread scheduled executor that ticks about every 33 ms and
 * turns elapsed uptime into an interpolated fraction for the listener. start records the start
 * time and replaces any earlier executor. Each tick either reports progress or, once the duration
 * has passed, reports the end and shuts its executor down. Listener callbacks run on the
 * executor's thread, not the caller's.
 */
package org.dalmemex.mediapicker.widget.simplecropview.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorAnimationDriver implements AnimationDriver {
    long startTime;
    long duration;
    boolean running = false;
    ScheduledExecutorService executor;
    /**
     * A no-op default, so start and the ticks can call the listener before any listener is set.
     */
    private AnimationListener listener = new AnimationListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(float animatedFraction) {
        }

        @Override
        public void onEnd() {
        }
    };
    private Interpolator interpolator;

    public ExecutorAnimationDriver(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 1000/30 is 33.33, which rounds to 33, so there is one tick per 33 ms.
     */
    private static final int FRAME_INTERVAL_MS = Math.round(1000f / 30f); //30Hz


    @Override
    public void start(long duration) {
        if (duration >= 0) {
            this.duration = duration;
        } else {
            this.duration = 150;
        }
        running = true;
        listener.onStart();
        startTime = SystemClock.uptimeMillis();
        // A restart stops the previous ticker with an interrupt, so the old tick loop is no longer
        // scheduled.
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(
                frameTask,
                0,
                FRAME_INTERVAL_MS,
                TimeUnit.MILLISECONDS);
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            long elapsed  = SystemClock.uptimeMillis() - startTime;
            // The animation ends only once elapsed strictly exceeds duration, so the last onUpdate
            // may report a fraction below 1.
            if (elapsed > duration) {
                running = false;
                listener.onEnd();
                executor.shutdown();
            } else {
                // For example, a duration of 300 and an elapsed time of 150 pass 0.5 to the
                // interpolator, and the result is capped at 1.
                float progress = Math.min(interpolator.getInterpolation((float) elapsed / duration), 1.0f);
                listener.onUpdate(progress);
            }
        }
    };

    @Override
    public void cancel() {
        running = false;
        executor.shutdown();
        listener.onEnd();
    }


    @Override
    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }
}
