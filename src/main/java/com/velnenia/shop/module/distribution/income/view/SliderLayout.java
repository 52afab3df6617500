/*
 * Draws one filled bar whose width is the view's width divided by the tab count and whose left
 * edge is the fractional page position times that width. The nested listener feeds a ViewPager's
 * scroll and selection callbacks into slideTo. It reads the tab count from a TabLayout and keeps
 * that layout's selected tab in step with the page.
 */
package com.velnenia.shop.module.distribution.income.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Strip under the income tabs: draws one bar, a tab wide, that follows the pager as it scrolls.
 */
public class SliderLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tabCount = 1;
    private float position;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the bar would never be painted.
        setWillNotDraw(false);
        paint.setColor(0xFFFF4646);
    }

    /**
     * Moves the bar to the given tab plus the scrolled fraction towards the next one.
     */
    public void slideTo(int tabCount, int position, float offset) {
        // Clamped to at least 1 so onDraw never divides by zero when the tab layout is empty.
        this.tabCount = Math.max(1, tabCount);
        this.position = position + offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 300 with 3 tabs and position 1.5 gives tabWidth 100 and a bar from 150 to
        // 250.
        float tabWidth = (float) getWidth() / tabCount;
        float left = position * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
    }

    /**
     * Pager listener that moves the slider and selects the tab of the page shown.
     */
    public static class SliderOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;
        private final SliderLayout sliderLayout;

        public SliderOnPageChangeListener(TabLayout tabLayout, SliderLayout sliderLayout) {
            this.tabLayout = tabLayout;
            this.sliderLayout = sliderLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (sliderLayout != null) {
                sliderLayout.slideTo(tabLayout.getTabCount(), position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            // Only an unselected tab is selected, so a selection that began on the tab itself is
            // not repeated.
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
            if (sliderLayout != null) {
                // A zero offset places the bar exactly on the selected tab.
                sliderLayout.slideTo(tabLayout.getTabCount(), position, 0f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
