/*
 * Load-more footer that watches its RecyclerView and calls onVisible once scrolling stops with the
 * last item on screen. The host adapter attaches and detaches a scroll listener; onScrolled keeps
 * the last visible position, and onScrollStateChanged checks it when the scroll turns idle.
 * isEnable gates both listener callbacks, while isOpen is only stored and read here.
 */
package org.dalmemex.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class LoadingMoreCell<VH extends RecyclerView.ViewHolder> {
    boolean isOpen = false;
    boolean isEnable = false;
    ViewCellAdapter mHostAdapter;

    private OnScrollListener mOnScrollListener;

    void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The listener is created once and kept, so detaching removes the same instance that
        // attaching added.
        if (mOnScrollListener == null) {
            mOnScrollListener = new OnScrollListener();
        }
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (mOnScrollListener != null) {
            recyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isEnable() {
        return isEnable;
    }

    protected ViewCellAdapter getAdapter() {
        return mHostAdapter;
    }

    /**
     * Default view type 0 unless a subclass overrides it.
     */
    public int getViewType() {
        return 0;
    }

    protected abstract void onVisible(VH viewHolder);

    protected abstract void onBindViewHolder(VH holder);
    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);


    private class OnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Kept between callbacks and starts at 0; with a layout manager that is neither linear
         * (grid included, as it extends LinearLayoutManager) nor staggered, it keeps its old
         * value.
         */
        private int lastVisibleItemPosition;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isEnable()) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager)layoutManager)
                        .findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager
                        = (StaggeredGridLayoutManager) layoutManager;
                // One slot per span; each span reports its own last visible position and the
                // largest is taken, e.g. {7, 9} gives 9.
                int [] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findLastPosition(lastPositions);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!isEnable()) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Example: with 20 items, stopping with position 19 visible calls onVisible. The
            // child-count check stops an empty list from matching, where a last visible position
            // of -1 would equal 0 - 1.
            if (layoutManager.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                // findViewHolderForAdapterPosition returns null when no holder is laid out at that
                // position, so onVisible can receive null.
                onVisible((VH) recyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition));
            }
        }

        //找到数组中最大的值
        private int findLastPosition(int[] lastPositions) {
            // A StaggeredGridLayoutManager has at least one span, so index 0 exists.
            int last = lastPositions[0];
            for (int value : lastPositions) {
                if (value > last) {
                    last = value;
                }
            }
            return last;
        }
    }
}
