/*
 * Combines a SwipeRefreshLayout, a RecyclerView inside it and a StatusLayout built on the refresh
 * layout into one FrameLayout. Whatever adapter is set is wrapped in LoadMoreAdapter, which
 * appends a single footer row whose text and click handling follow loadMoreStatus. Every scroll
 * runs checkLoadMore, which calls the load-more listener once the last visible position reaches
 * the footer and the status is idle or has-more. The caller then reports the outcome through
 * setLoadMoreStatus. The footer only counts as an item while footerShown holds, and the wrapper
 * caches that answer, so any change to the flags or to the inner data must reach footerChanged or
 * the data observer to keep item counts consistent.
 */
package com.velnenia.uicore.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnenia.uicore.R;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

/**
 * 下拉刷新(SwipeRefreshLayout) + 上拉加载更多(列表尾部) + 页面状态(StatusLayout)的列表.
 * <p>加载更多状态: 0 可加载(加载失败后也回到此状态, 点击尾部重试), 1 没有更多, 2 还有更多, 3 加载中.</p>
 * <p>页面状态: -1 显示列表内容, 其余取注册的 StatusView 的 getStatus().</p>
 */
public class UniverseRefreshRecyclerView extends FrameLayout {
    /**
     * Stored in loadMoreStatus. Only IDLE and HAS_MORE let scrolling start a load, only IDLE makes
     * the footer tappable, and LOADING blocks both until the caller sets another status.
     */
    public static final int LOAD_MORE_IDLE = 0;
    public static final int LOAD_MORE_NO_MORE = 1;
    public static final int LOAD_MORE_HAS_MORE = 2;
    public static final int LOAD_MORE_LOADING = 3;

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final StatusLayout statusLayout;
    /**
     * One wrapper is reused for every setAdapter call; as a field initializer it already exists
     * when the list's overridden setLayoutManager runs in the constructor body.
     */
    private final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter();

    /**
     * The caller's adapter, returned by getAdapter, while the list itself holds loadMoreAdapter;
     * null counts as an empty list and hides the footer.
     */
    private RecyclerView.Adapter adapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private OnLoadMoreRefreshListener loadMoreListener;
    /**
     * Off by default, so no footer is shown and no load can start until setLoadMoreEnable(true).
     */
    private boolean loadMoreEnable;
    /**
     * A second switch beside loadMoreEnable; both must be true for the footer to show.
     */
    private boolean loadMoreVisible = true;
    private int loadMoreStatus = LOAD_MORE_IDLE;

    public UniverseRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public UniverseRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniverseRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setColorSchemeResources(R.color.app_primary);
        // Overriding setLayoutManager means a manager set straight on the list, for example
        // through getRecyclerView(), still gets the full-width footer span.
        recyclerView = new RecyclerView(context) {
            @Override
            public void setLayoutManager(@Nullable LayoutManager layout) {
                super.setLayoutManager(layout);
                // also when a ViewCellAdapter sets its grid (and its span lookup) on the list itself
                loadMoreAdapter.spanFooter(layout);
            }
        };
        recyclerView.setId(R.id.universe_refresh_list);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusLayout = new StatusLayout(refreshLayout);

        // The field is read on each pull, so the listener can be replaced at any time; the spinner
        // stays up until stopRefresh is called, listener or not.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        // onScrolled also fires with zero deltas when the visible range changes after a layout
        // pass, so a short first page that already shows the footer can start a load without any
        // drag.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // ------------------------------------------------------------------------------
    // RecyclerView

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // Runs after the manager is in place because spanCells reads it back from the list; beyond
        // the footer span from the list's override, it also hands a grid to a ViewCellAdapter.
        spanCells();
    }

    /**
     * A cell adapter's cells give their span sizes to a grid (a header takes the whole row), and
     * the load-more footer takes the whole row.
     */
    private void spanCells() {
        // The cell adapter gets the grid first, so any span lookup it installs is already there
        // when the footer wrapper is added.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (adapter instanceof ViewCellAdapter && layoutManager instanceof GridLayoutManager) {
            ((ViewCellAdapter) adapter).setLayoutManager(layoutManager);
        }
        // Wraps whichever lookup is current and skips one it already wrapped, so repeated calls
        // add no second wrapper.
        loadMoreAdapter.spanFooter(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * The list shows the adapter wrapped with the load-more footer; getAdapter returns the adapter
     * given here.
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // the shown views are recycled and detached through the adapter that made them
        recyclerView.setAdapter(null);
        loadMoreAdapter.setInner(adapter);
        this.adapter = adapter;
        // A null adapter leaves the list with no adapter at all rather than an empty wrapper.
        recyclerView.setAdapter(adapter == null ? null : loadMoreAdapter);
        // The new adapter may be a ViewCellAdapter that needs the current grid.
        spanCells();
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setItemAnimator(@Nullable RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        recyclerView.removeItemDecoration(decoration);
    }

    public void addDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public void removeDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        removeItemDecoration(decoration);
    }

    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void moveToPosition(int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With a LinearLayoutManager, including GridLayoutManager which extends it, offset 0 puts
        // the item at the top edge; other managers only scroll until the item is visible.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Positions of inner items equal the inner adapter's positions, because the footer is only
     * ever added after them.
     */
    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    public RecyclerView.ViewHolder findViewHolderForPosition(int position) {
        // Uses the layout position, which can differ from the adapter position while changes are
        // still pending.
        return recyclerView.findViewHolderForLayoutPosition(position);
    }

    public RecyclerView.ViewHolder findViewHolder(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    // ------------------------------------------------------------------------------
    // pull to refresh

    public void setOnRefreshListener(@Nullable SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /**
     * With an empty list and a registered loading page (status 2), the loading page is shown and
     * does the loading; otherwise the pull-down spinner shows and the refresh listener is called.
     */
    public void startRefresh() {
        // On the status-page path this returns before the spinner and before refreshListener, so
        // for one call the two never both run.
        if (isEmptyList() && statusLayout.hasStatus(2)) {
            setStatus(2);
            return;
        }
        // The spinner is set before the listener runs, so a listener that finishes synchronously
        // and calls stopRefresh hides it again.
        refreshLayout.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void stopRefreshing() {
        stopRefresh();
    }

    // ------------------------------------------------------------------------------
    // load more

    public void setOnLoadMoreRefreshListener(@Nullable OnLoadMoreRefreshListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        // Only a real change recounts the footer, with a full data refresh; loadMoreStatus is kept
        // as it was.
        if (loadMoreEnable != enable) {
            loadMoreEnable = enable;
            loadMoreAdapter.footerChanged();
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * Shows or hides the footer; it is only shown while load-more is enabled.
     */
    public void setLoadMoreVisibleIfEnable(boolean visible) {
        // As with enabling, only a change triggers the recount and full refresh.
        if (loadMoreVisible != visible) {
            loadMoreVisible = visible;
            loadMoreAdapter.footerChanged();
        }
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * -1 hides the footer; 0-3 set the load-more status.
     */
    public void setLoadMoreStatus(int status) {
        // Hiding also resets the status to IDLE. No status from 0 to 3 makes the footer visible
        // again; that needs setLoadMoreVisibleIfEnable(true).
        if (status == -1) {
            setLoadMoreVisibleIfEnable(false);
            loadMoreStatus = LOAD_MORE_IDLE;
            return;
        }
        // There is no range check. Any other value is stored as is, shows the idle text through
        // footerText, and neither a scroll nor a tap then starts a load.
        loadMoreStatus = status;
        // Rebinds only the footer row, and only when the footer is currently counted.
        loadMoreAdapter.footerStatusChanged();
    }

    private boolean footerShown() {
        // An empty inner adapter never shows the footer, so loading more can only start once a
        // first page is in the list.
        return loadMoreEnable && loadMoreVisible && adapter != null && adapter.getItemCount() > 0;
    }

    private void checkLoadMore() {
        // No load starts while the pull-down spinner is showing.
        if (!footerShown() || loadMoreListener == null || refreshLayout.isRefreshing()) {
            return;
        }
        // LOADING stops every further scroll event from firing another load. The caller must set a
        // new status when its load ends, or scrolling never loads again.
        if (loadMoreStatus != LOAD_MORE_IDLE && loadMoreStatus != LOAD_MORE_HAS_MORE) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Managers other than linear, grid or staggered leave last at -1, so they never trigger a
        // load.
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest is the furthest
            // item shown.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // The footer is the final item. With 20 inner items the count is 21, and a load starts
        // once position 20, the footer, is visible.
        if (last >= loadMoreAdapter.getItemCount() - 1) {
            loadMore();
        }
    }

    private void loadMore() {
        // The status is set before the listener runs. A listener that answers synchronously
        // through setLoadMoreStatus therefore replaces LOADING, and the posted redraw then shows
        // its status.
        loadMoreStatus = LOAD_MORE_LOADING;
        // the status change may come from a scroll callback inside layout, so the footer redraws later
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadMoreAdapter.footerStatusChanged();
            }
        });
        // Both callers check loadMoreListener for null before reaching here.
        loadMoreListener.onLoadMore();
    }

    // ------------------------------------------------------------------------------
    // page status

    public void setStatusView(@NonNull StatusLayout.StatusView statusView) {
        statusLayout.addStatusView(statusView);
    }

    public void setStatus(int status) {
        statusLayout.showStatus(status);
    }

    public int getStatus() {
        return statusLayout.getCurrentStatus();
    }

    public void showContent() {
        statusLayout.showContent();
    }

    private boolean isEmptyList() {
        // Counts only the inner adapter's items; the footer is never included.
        return adapter == null || adapter.getItemCount() == 0;
    }

    /**
     * Wraps the list adapter and adds the load-more footer as the last item.
     */
    private class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The footer's view type. An inner view type must not equal it, since onViewRecycled and
         * the attach callbacks decide by type alone.
         */
        private static final int TYPE_FOOTER = -0x4c4f4144;
        private RecyclerView.Adapter inner;
        /**
         * Cached result of footerShown, changed only right before a notify call, so getItemCount
         * never shifts between RecyclerView's notifications.
         */
        private boolean footerCounted;
        /**
         * Inner range changes and moves keep positions aligned, so they pass through as they are.
         * Inserts and removals become a full refresh because they can flip footerShown, as when a
         * list goes from 0 items to some.
         */
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Recomputed before the notify so the count RecyclerView reads next includes or
                // drops the footer.
                footerCounted = footerShown();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        void setInner(RecyclerView.Adapter adapter) {
            // Unregistering the old adapter keeps its later changes from reaching the list.
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
            // No notify here: setAdapter detaches the wrapper from the list before this call and
            // attaches it again afterwards.
            footerCounted = footerShown();
        }

        void footerChanged() {
            // With no inner adapter the count is 0 whatever the flags, so there is nothing to
            // refresh.
            if (inner != null) {
                footerCounted = footerShown();
                // A full refresh rather than a single insert or remove of the footer row.
                notifyDataSetChanged();
            }
        }

        void footerStatusChanged() {
            if (footerCounted) {
                // The footer is the last position, so with 20 inner items this rebinds position
                // 20.
                notifyItemChanged(getItemCount() - 1);
            }
        }

        /**
         * In a grid the footer takes the whole row; the other items keep the lookup already set.
         */
        void spanFooter(RecyclerView.LayoutManager manager) {
            // The check against FooterSpanSizeLookup stops a lookup being wrapped twice, since
            // this runs from setLayoutManager, spanCells and onAttachedToRecyclerView. Managers
            // that are not grids are left alone.
            if (manager instanceof GridLayoutManager
                    && !(((GridLayoutManager) manager).getSpanSizeLookup() instanceof FooterSpanSizeLookup)) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                // The earlier lookup is kept as the delegate for every non-footer position.
                grid.setSpanSizeLookup(new FooterSpanSizeLookup(grid, grid.getSpanSizeLookup()));
            }
        }

        private class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
            private final GridLayoutManager grid;
            private final GridLayoutManager.SpanSizeLookup lookup;

            FooterSpanSizeLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup lookup) {
                this.grid = grid;
                this.lookup = lookup;
            }

            @Override
            public int getSpanSize(int position) {
                // With a span count of 3 the footer gets 3 spans and fills the row. The type check
                // is the wrapper's own getItemViewType, and because inner positions are unchanged,
                // the delegate sees the positions it expects.
                return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : lookup.getSpanSize(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null inner adapter gives 0 even if footerCounted is set; otherwise 20 inner items
            // and a counted footer give 21.
            return inner == null ? 0 : inner.getItemCount() + (footerCounted ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at index inner count, one past the last inner item.
            if (footerCounted && position == inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // The footer row has no stable id.
            return getItemViewType(position) == TYPE_FOOTER ? RecyclerView.NO_ID : inner.getItemId(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                footer.setId(R.id.load_more_footer);
                footer.setGravity(Gravity.CENTER);
                footer.setTextColor(0xff999999);
                footer.setTextSize(13);
                // 12 dp of vertical padding, truncated to whole pixels.
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(0, padding, 0, padding);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Full-span params are set only if the list uses a staggered grid when the holder
                // is made; in a GridLayoutManager the footer's width comes from the span lookup
                // instead.
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setFullSpan(true);
                    footer.setLayoutParams(params);
                }
                // An empty subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                TextView footer = (TextView) holder.itemView;
                footer.setText(footerText());
                // A tap listener is attached only in IDLE, which also covers retrying after a
                // failed load; every other status clears it.
                footer.setOnClickListener(loadMoreStatus == LOAD_MORE_IDLE ? new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecked at tap time because the listener or the status may have
                        // changed since this bind.
                        if (loadMoreListener != null && loadMoreStatus == LOAD_MORE_IDLE) {
                            loadMore();
                        }
                    }
                } : null);
                return;
            }
            inner.onBindViewHolder(holder, position);
        }

        private int footerText() {
            // Any value not listed here, IDLE included, shows the idle text.
            switch (loadMoreStatus) {
                case LOAD_MORE_NO_MORE:
                    return R.string.load_more_no_more;
                case LOAD_MORE_LOADING:
                    return R.string.load_more_loading;
                case LOAD_MORE_HAS_MORE:
                    return R.string.load_more_has_more;
                default:
                    return R.string.load_more_idle;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // Footer holders were made here, not by the inner adapter, so they are not passed on.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
            // The inner attach runs before spanFooter below; in the reverse order, a lookup
            // installed by the inner adapter would replace the footer wrapper.
            if (inner != null) {
                inner.onAttachedToRecyclerView(view);
            }
            // the list adapter may have put its own layout manager or span lookup on the list
            spanFooter(view.getLayoutManager());
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView view) {
            if (inner != null) {
                inner.onDetachedFromRecyclerView(view);
            }
        }
    }
}
