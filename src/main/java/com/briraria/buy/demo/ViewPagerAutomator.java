/*
 * Makes an `ImageViewPager` move to its next page on a timer, wrapping from the last page back to
 * the first. `start` posts a delayed tick message. The handler moves the pager one page and posts
 * the next tick, which forms a repeating chain. `stop` breaks the chain by removing pending
 * messages. A touch listener stops the timer while the user presses or drags and restarts it on
 * release.
 */
package com.briraria.buy.demo;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.android.frameworkbase.customviews.ImageViewPager;

/**
 * viewpager的自动轮播CLASS
 * 处理了viewpager滑动的响应
 */
public class ViewPagerAutomator {
    public static final int MSG_TICK = 1;//切换到下一页
    public static final int MSG_START = 2;//启动自动轮播
    public static final int MSG_STOP = 3;//停止自动轮播

    /**
     * Delay between page moves, 1000 ms unless `setInterval` changes it.
     */
    private long intervalInMills = 1000;//间隔时间
    private ImageViewPager mViewPager;
    /**
     * Stored here, but none of the code shown uses it.
     */
    private SmartTabLayout mIndicator;

    public ViewPagerAutomator(ImageViewPager vpAutoSwitch, SmartTabLayout indicatorOfAutoSwitchVP) {
        this.mViewPager = vpAutoSwitch;
        this.mIndicator = indicatorOfAutoSwitchVP;
        // The handler field is set before this constructor body runs, so the listener can call
        // `start` and `stop` straight away.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stop();
                        break;
                    case MotionEvent.ACTION_UP:
                        start();
                        break;
                }
                // Returning false leaves the touch event unconsumed, so the pager still handles
                // the swipe itself.
                return false;
            }
        });
    }

    /**
     * 用于处理viewpager的移动的HANDLER
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TICK://下一个
                    // The page count comes from the pager's adapter; with no pages the move is skipped.
                    int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
                    if (count > 0) {
                        int current = mViewPager.getCurrentItem();
                        // The modulo wraps the last page back to the first. With 3 pages, page 2
                        // goes to (2+1)%3 = 0.
                        int next = (current + 1) % count;
                        mViewPager.setCurrentItem(next, true);
                    }
                    // The next tick is posted even when there are no pages, so the chain keeps
                    // running until `stop` is called.
                    mHandler.sendEmptyMessageDelayed(MSG_TICK, intervalInMills);
                    break;
                case MSG_START:
                    break;
                case MSG_STOP:
                    break;
            }
        }

    };

    /**
     * 开启轮播，可多次调用，
     */
    public void start() {
        // Clearing pending ticks first means repeated calls never create two tick chains running
        // side by side.
        stop();
        mHandler.sendEmptyMessageDelayed(MSG_TICK, intervalInMills);
    }

    /**
     * 停止轮播，可多次调用
     */
    public void stop() {
        mHandler.removeMessages(MSG_TICK);
        mHandler.removeMessages(MSG_START);
    }

    public void setInterval(long mills) {
        // A new value applies from the next tick posted. A tick already waiting keeps its old
        // delay.
        intervalInMills = mills;
    }

}
