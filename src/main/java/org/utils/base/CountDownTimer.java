package org.utils.base;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * Notifications are delivered to the {@link OnTimeCountListener}.
 *
 * The calls to {@link OnTimeCountListener#onTick(long)} are synchronized to this object so that
 * one call to {@link OnTimeCountListener#onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link OnTimeCountListener#onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public class CountDownTimer {

    /**
     * Elapsed realtime in millis when the countdown should stop.
     */
    private long stopTimeMillis;

    private long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    private boolean cancelled = false;

    private boolean running = false;

    private TimerHandler handler;

    private OnTimeCountListener listener;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and
     *   {@link OnTimeCountListener#onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link OnTimeCountListener#onTick(long)} callbacks.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        handler = new TimerHandler(this);
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        running = false;
        // Drops the pending tick; handleMessage also checks cancelled under the same lock, so a
        // message that is already being handled stops too.
        handler.removeMessages(1);
    }

    /**
     * Start the countdown.
     */
    public final synchronized void start() {
        // Calls made while running are ignored. The listener must be set first, because even a
        // zero duration calls onFinish here.
        if (!running) {
            cancelled = false;
            running = true;
            if (millisInFuture <= 0) {
                listener.onFinish();
                running = false;
                return;
            }
            // elapsedRealtime is not affected by wall-clock changes.
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isRunning() {
        return running;
    }

    public void setOnTimeCountListener(OnTimeCountListener l){
        listener = l;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    /**
     * Other name of OnTimeCountListener.
     */
    public interface TimeCountListener extends OnTimeCountListener {
    }

    public interface OnTimeCountListener {
        /**
         * Callback fired on regular interval.
         * @param millisUntilFinished The amount of time until finished.
         */
        void onTick(long millisUntilFinished);

        /**
         * Callback fired when the time is up.
         */
        void onFinish();
    }

    /**
     * The Handler binds to the Looper of the thread that builds the timer, and callbacks run on
     * that thread.
     */
    private static class TimerHandler extends Handler {
        private final CountDownTimer timer;

        private TimerHandler(CountDownTimer timer) {
            this.timer = timer;
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (timer) {
                if (timer.cancelled) {
                    return;
                }
                final long millisLeft = timer.stopTimeMillis - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    // A normal finish also sets cancelled, so isCancelled() is true afterwards.
                    timer.cancelled = true;
                    timer.running = false;
                    timer.listener.onFinish();
                } else if (millisLeft < timer.countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    // With an interval of 1000, an onTick taking 250 gives a delay of 750. One
                    // taking 2300 gives -1300, which the loop raises to 700, so the missed ticks
                    // are skipped.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    timer.listener.onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + timer.countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += timer.countDownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    }
}
