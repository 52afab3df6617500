/*
 * Measures its pages before the base pager does, turning a loose height constraint into an exact
 * one.
 */
package org.dalmemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * InfiniteViewPager whose height, unless fixed, follows the tallest page.
 */
public class AdaptiveInfiniteViewPager extends InfiniteViewPager {

    public AdaptiveInfiniteViewPager(Context context) {
        super(context);
    }

    public AdaptiveInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height from the parent is kept, while AT_MOST and UNSPECIFIED heights are
        // replaced.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each page report its natural height. For example,
                // pages of 120 and 200 pixels give an exact height of 200.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no pages, or only zero-height ones, the original height spec passes through
            // unchanged.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
