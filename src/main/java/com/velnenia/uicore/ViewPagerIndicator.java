/*
 * A LinearLayout that also implements ViewPager.OnPageChangeListener, so it can be registered on a
 * ViewPager; its constructors only pass through to LinearLayout, and its scrolled, selected and
 * scroll-state callbacks have empty bodies, so paging leaves the layout as it is.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
