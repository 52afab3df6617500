/*
 * Adds only a data-change hook to the shared looping pager, and both constructors pass straight to
 * it.
 */
package org.dalmemex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Looping, auto-scrolling pager of the banner screens; the looping itself is the shared
 * {@link com.velnenia.uicore.viewpager.InfiniteViewPager}.
 */
public class InfiniteViewPager extends com.velnenia.uicore.viewpager.InfiniteViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call after the adapter's data changed: the pages are rebuilt and the pager starts again from
     * the middle of the loop.
     */
    public void notifySetChanged() {
        PagerAdapter adapter = getAdapter();
        // Without an adapter, this method does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Centering happens only after the adapter has been notified, so it works from the
            // changed data.
            centerCurrentItem();
        }
    }
}
