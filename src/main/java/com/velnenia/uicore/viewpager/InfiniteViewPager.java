/*
 * A ViewPager that wraps the caller's adapter in InfinitePagerAdapter, which reports 10,000,000
 * pages in infinite mode and maps each one to a real page by modulo. Page-change listeners are
 * wrapped the same way, so they see real positions. Auto-scroll is a self-reposting Runnable on a
 * Handler that advances one page every 4 seconds; touching the pager pauses it, and detaching and
 * re-attaching the view cancels and reposts it. centerCurrentItem jumps to a middle page that maps
 * to real page 0, so the user can swipe far in either direction.
 */
package com.velnenia.uicore.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持无限循环滚动的ViewPager
 *
 */
public class InfiniteViewPager extends ViewPager {
    /**
     * Rebuilt on every setAdapter call; null until then, and setInfinite, centerCurrentItem and
     * getCount each check for that.
     */
    private InfinitePagerAdapter infiniteAdapter;
    /**
     * The caller's unwrapped adapter, returned by getAdapter so callers see real counts.
     */
    private PagerAdapter adapter;
    private boolean square;

    private int autoScrollInterval = 4000;
    /**
     * Whether the task is posted while attached; it stays true across a detach, so
     * onAttachedToWindow can resume.
     */
    private boolean autoScrolling = false;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private final Handler handler = new Handler();
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Moves to the next virtual page with animation, then reposts itself, so it repeats
            // until its callbacks are removed.
            setCurrentItem(getCurrentItem() + 1, true);
            handler.postDelayed(this, autoScrollInterval);
        }
    };
    private boolean autoScrollEnabled = false;
    /**
     * Keyed by the caller's listener so removal can find the wrapper that was actually registered.
     */
    private final Map<OnPageChangeListener, PositionMappingListener> mappingListeners = new HashMap<>();

    // 是否是可以无限循环的
    private boolean infinite = true;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        PositionMappingListener wrapper = new PositionMappingListener(listener);
        mappingListeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // If no wrapper was recorded, the listener itself is passed to the superclass.
        PositionMappingListener wrapper = mappingListeners.remove(listener);
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    public void setAutoScrollEnable(boolean enabled) {
        // stopAutoScroll returns early once the flag is false, so the stop must happen before the
        // flag changes.
        if (!enabled) stopAutoScroll();
        autoScrollEnabled = enabled;
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public void setSquare(boolean square) {
        this.square = square;
        requestLayout();
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;

        // The adapter is notified so the pager re-reads a count that switches between 10,000,000
        // and the real count.
        if (infiniteAdapter != null) {
            infiniteAdapter.infinite = infinite;
            infiniteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        infiniteAdapter = new InfinitePagerAdapter(adapter);
        this.adapter = adapter;

        // The wrapper copies the current mode, so setInfinite calls made before setAdapter still
        // apply.
        infiniteAdapter.infinite = infinite;
        super.setAdapter(infiniteAdapter);
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void centerCurrentItem() {
        if (infiniteAdapter != null) {
            // The wrapper is notified first, so the count and modulo below use the adapter's
            // latest data.
            infiniteAdapter.notifyDataSetChanged();

            // An empty adapter returns here, which also prevents the modulo below from dividing by
            // zero.
            if (infiniteAdapter.getCount() == 0) {
                return;
            }

            // With 3 real pages, base is 5,000,000 and offset is 2, so the pager moves to
            // 4,999,998, which maps to real page 0; with infinite off and 3 pages, base 1 minus
            // offset 1 gives page 0.
            int base = (infiniteAdapter.getCount() / 2);
            int offset = base % infiniteAdapter.getRealCount();

            setCurrentItem(base - offset, false);
        }
    }

    public void startAutoScroll() {
        // When disabled, start and stop are both ignored; disabling stops a running task first.
        if (!autoScrollEnabled) return;
        // Makes repeated starts harmless; removeCallbacks below keeps the task posted at most
        // once.
        if (autoScrolling) return;

        autoScrolling = true;
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, autoScrollInterval);
    }

    public void stopAutoScroll() {
        if (!autoScrollEnabled) return;
        if (!autoScrolling) return;

        autoScrolling = false;
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts only a scroll that was running before the detach, using a full interval.
        if (autoScrolling) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted task but keeps autoScrolling, so the scroll resumes on re-attach.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In square mode the height becomes an exact copy of the width size, and the parent's
        // height spec is ignored.
        if (square) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // A press or drag pauses auto-scroll; any other action, such as up or cancel, restarts it.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            stopAutoScroll();
        } else {
            startAutoScroll();
        }

        return super.onTouchEvent(ev);
    }

    /**
     * The real page count, or 0 before any adapter is set.
     */
    public int getCount() {
        return infiniteAdapter != null ? infiniteAdapter.getRealCount() : 0;
    }

    /**
     * A pass-through adapter that renumbers pages: creating, destroying, title and width calls get
     * the real position, and observers are registered on the delegate, so its notifyDataSetChanged
     * reaches the pager.
     */
    static class InfinitePagerAdapter extends PagerAdapter {
        private final PagerAdapter delegate;
        private boolean infinite = true;

        InfinitePagerAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            delegate.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Override
        public int getCount() {
            if (delegate.getCount() == 0) {
                return 0;
            }

            // The count is 0 whenever the delegate is empty, even in infinite mode, so an empty
            // pager shows nothing.
            return infinite ? 10000000 : delegate.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(toRealPosition(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(toRealPosition(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return delegate.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public Parcelable saveState() {
            return delegate.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            delegate.restoreState(state, loader);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            delegate.startUpdate(container);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            delegate.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return delegate.getItemPosition(object);
        }

        protected int toRealPosition(int position) {
            if (delegate.getCount() == 0) {
                return 0;
            }

            // Maps a virtual position to a real one, e.g. position 7 with 3 pages gives 1; an
            // empty delegate maps everything to 0 to avoid dividing by zero.
            return position % delegate.getCount();
        }

        public int getRealCount() {
            return delegate.getCount();
        }
    }

    /**
     * Converts the virtual positions in scroll and selection events to real ones using the current
     * wrapper; scroll-state events pass through unchanged.
     */
    private class PositionMappingListener implements OnPageChangeListener {
        private OnPageChangeListener delegate;

        PositionMappingListener(OnPageChangeListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                // Only the page index is mapped; the offset fraction and pixels stay as ViewPager
                // reported them.
                delegate.onPageScrolled(infiniteAdapter.toRealPosition(position), positionOffset,
                    positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegate != null) {
                delegate.onPageSelected(infiniteAdapter.toRealPosition(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
