/*
 * Runs a countdown that calls a listener with the milliseconds left at a fixed interval, then
 * calls it once more at the end, and can be cancelled and started again. start sets an end time
 * and posts a message to the handler. Each handled message measures what is left, calls onTick or
 * onFinish and posts the next message. cancel sets a flag and drops queued messages. The listener
 * must be set before start, as it is called without a null check.
 */
package com.briraria.buy.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可取消、可重新开始的倒计时器
 */
public class CompatCountDownTimer {
    private OnTimeCountListener mOnTimeCountListener;
    private long mMillisInFuture; // 多少毫秒之后倒计时结束
    /**
     * End time on the elapsedRealtime clock, set only in start, so setMillisInFuture takes effect
     * at the next start.
     */
    private long mStopTimeInFuture; // 结束时时间戳
    private final long mCountdownInterval; // 倒计时每次回调的间隔
    public CompatCountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
    }
    private static final int MSG = 1;
    private boolean mCancelled = false;
    private boolean mStarted = false;

    // handles counting down
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locks the timer instance, which cancel and start also lock, so neither can run
            // between the mCancelled check and scheduling the next message.
            synchronized (CompatCountDownTimer.this) {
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
                    while (delay < 0) delay += mCountdownInterval;
                    // If onTick ran past one interval, the delay moves forward in whole intervals:
                    // with interval 1000 and an onTick taking 2500 ms, the delay goes -1500, then
                    // -500, then 500.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    /**
     * 取消倒计时
     */
    public final synchronized void cancel() {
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

    /**
     * 开启倒计时
     * @return this
     */
    public final synchronized CompatCountDownTimer start() {
        mCancelled = false;
        mStarted = true;
        // A zero or negative duration finishes at once, on the caller's thread, with no tick.
        if (mMillisInFuture <= 0) {
            mOnTimeCountListener.onFinish();
            mStarted = false;
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public void setOnTimeCountListener(OnTimeCountListener onTimeCountListener) {
        mOnTimeCountListener = onTimeCountListener;
    }

    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    public interface OnTimeCountListener {
        /**
         * 倒计时中回调
         * @param millisUntilFinished 还有多少毫秒结束
         */
        void onTick(long millisUntilFinished);

        /**
         * 倒计时结束回调
         */
        void onFinish();
    }

}
