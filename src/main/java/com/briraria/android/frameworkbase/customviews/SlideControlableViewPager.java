/*
 * ViewPager whose finger paging can be switched off with setPageSlideEnabled; paging is enabled by
 * default.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动翻页的 ViewPager
 */
public class SlideControlableViewPager extends ViewPager {

    private boolean mPageSlideEnabled = true;

    public SlideControlableViewPager(Context context) {
        super(context);
    }

    public SlideControlableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSlideEnabled(boolean enabled) {
        mPageSlideEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, false is returned before super runs, so the pager never intercepts and
        // its children keep their touches.
        return mPageSlideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same short-circuit here: a disabled pager neither drags nor consumes the touch.
        return mPageSlideEnabled && super.onTouchEvent(ev);
    }
}
