/*
 * Countdown timer that drives ticks through a Handler on the Looper of the thread that constructs
 * it. start fixes an absolute stop time from elapsedRealtime and posts the first message at once.
 * Each message then either finishes, waits out a remainder shorter than one interval, or ticks and
 * reschedules. start, cancel and the message handler all lock the timer instance and share the
 * cancelled and started flags. The listener must be set before start, since start and the handler
 * call it without a null check.
 */
package com.briraria.buy.v2.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 */

public class CompatCountDownTimer {

    private static final int MSG = 1;

    /**
     * Read only by start, so a value set later through setMillisInFuture affects the next start,
     * not a run already in progress.
     */
    private long mMillisInFuture;

    private long mStopTimeInFuture;

    private final long mCountdownInterval;
    private OnTimeCountListener mOnTimeCountListener;
    private boolean mCancelled = false;
    private boolean mStarted = false;


    public CompatCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mStarted = false;
        mHandler.removeMessages(MSG);
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public synchronized final CompatCountDownTimer start() {
        mCancelled = false;
        mStarted = true;
        // A non-positive duration finishes synchronously inside start, and no message is posted.
        if (mMillisInFuture <= 0) {
            mOnTimeCountListener.onFinish();
            mStarted = false;
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    public void setOnTimeCountListener(OnTimeCountListener onTimeCountListener) {
        mOnTimeCountListener = onTimeCountListener;
    }

    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CompatCountDownTimer.this) {
                // removeMessages in cancel cannot catch the message posted after onTick returns,
                // so a cancel issued from within onTick is stopped here instead.
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    mStarted = false;
                    mOnTimeCountListener.onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    mOnTimeCountListener.onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    public interface OnTimeCountListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

}
