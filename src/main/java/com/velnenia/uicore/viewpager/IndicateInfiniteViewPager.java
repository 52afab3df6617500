/*
 * Puts an InfiniteViewPager under a page indicator inside one frame and forwards adapter,
 * offscreen-limit, square, infinite and auto-scroll settings to the pager. Callers set the
 * adapter, then call refreshPages after data changes, which recentres the pager, refreshes the
 * indicator and starts or stops auto-scroll with the indicator's visibility to match.
 */
package com.velnenia.uicore.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.velnenia.uicore.DefaultIndicator;
import com.velnenia.uicore.widget.UIFrameLayout;

import org.b.a.statusbar.DensityUtils;

/**
 * 带轮播指示器({@link com.velnenia.uicore.DefaultIndicator})的循环滚动ViewPager.
 */
public class IndicateInfiniteViewPager extends UIFrameLayout {
	private InfiniteViewPager pager;
	private DefaultIndicator indicator;

	public IndicateInfiniteViewPager(Context context) {
		super(context);

		setupViews(context);
	}

	public IndicateInfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupViews(context);
	}

	/**
	 * The pager is added first, so the frame draws the indicator over it, centred 5dp above the
	 * bottom edge.
	 */
	private void setupViews(Context context) {
		pager = new InfiniteViewPager(context);

		indicator = new DefaultIndicator(context);
		// The indicator is bound to the pager before either view is added.
		indicator.setViewPager(pager);
		indicator.setInterval(DensityUtils.dpToPx(getContext(), 8.0F));

		addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		lp.bottomMargin = DensityUtils.dpToPx(getContext(), 5.0F);
		addView(indicator, lp);
	}

	public void setAdapter(PagerAdapter adapter) {
		pager.setAdapter(adapter);
	}

	public void setOffscreenPageLimit(int limit) {
		pager.setOffscreenPageLimit(limit);
	}

	public void setAutoScrollEnable(boolean enable) {
		pager.setAutoScrollEnable(enable);
	}

	/**
	 * 设置滚动pager为显示成正方形({@link InfiniteViewPager}).
	 *
	 * @param square 是否显示为正方形(默认false)
	 */
	public void setSquare(boolean square) {
		pager.setSquare(square);
	}

	/**
	 * 设置{@link InfiniteViewPager}是否为无限循环模式.
	 *
	 * @param infinite 是否为无限循环模式(默认true)
	 */
	public void setInfinite(boolean infinite) {
		pager.setInfinite(infinite);
	}

	/**
	 * Must be called after the adapter's data changes, since centring and the indicator both read
	 * the current count.
	 */
	public void refreshPages() {
	    pager.centerCurrentItem();
		indicator.refresh();
		// getAdapter returns the caller's adapter, not the wrapper, so getCount here is the real
		// number of pages.
		PagerAdapter adapter = pager.getAdapter();
		// When auto-scroll is disabled, the indicator's visibility is left as it was.
		if (adapter != null && pager.isAutoScrollEnabled()) {
			// With 0 or 1 page there is nothing to rotate, so auto-scroll stops and the indicator
			// is hidden.
			if (adapter.getCount() < 2) {
				pager.stopAutoScroll();
				indicator.setVisibility(GONE);
			} else {
				pager.startAutoScroll();
				indicator.setVisibility(VISIBLE);
			}
		}
	}
}
