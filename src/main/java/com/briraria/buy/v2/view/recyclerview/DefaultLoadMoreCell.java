/*
 * Moves a paged list's footer row through none, idle, loading, no-more and failure states, and
 * tracks which page to request next. Before each request prepare() records the insert point
 * oldPosition. After the caller appends data, notifySuccess() compares the new total against that
 * point to choose idle or no-more, sends the matching adapter notifications and advances page.
 * When the footer scrolls into view while idle, onVisible() calls the OnLoadMoreListener; after a
 * failure only a tap on the footer retries.
 */
package com.briraria.buy.v2.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import org.dalmemex.view.adapter.ViewHolderLifecycle;
import org.dalmemex.view.recyclerview.LoadingMoreCell;
import org.dalmemex.view.recyclerview.ViewCellAdapter;

/**
 * 默认的加载更多Cell
 */
final class DefaultLoadMoreCell extends LoadingMoreCell<DefaultLoadMoreCell.LoadMoreHolder> {
    private static final String TAG = "LoadMore";

    static final int STATUS_NONE = 0;
    static final int STATUS_IDLE = 1;
    static final int STATUS_REFRESH = 2;
    static final int STATUS_NO_MORE = 3;
    static final int STATUS_FAILURE = 4;

    /**
     * Pages count from 1, and page grows only in notifySuccess(), so getPage() read before a
     * request gives the page to fetch and a failed request repeats the same page.
     */
    static final int INIT_PAGE = 1;

    final int pageSize;

    {
        // A load that adds fewer rows than this marks the list as exhausted.
        pageSize = 12;
    }
    private int page = INIT_PAGE;

    private int mStatus = STATUS_NONE;

    /**
     * Set by prepare() to the position where new rows will start; it is -1 until prepare() first
     * runs.
     */
    private int oldPosition = -1;

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    protected LoadMoreHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        LoadMoreHolder loadMoreHolder = new LoadMoreHolder(inflater,parent);
        loadMoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the failure state retries on tap; taps while idle, loading or finished do
                // nothing.
                if(mStatus == STATUS_FAILURE && onLoadMoreListener != null) {
                    notifyRefresh();
                }
            }
        });
        return loadMoreHolder;
    }

    @Override
    protected void onBindViewHolder(LoadMoreHolder holder) {
        holder.updateStatus(mStatus);
    }

    @Override
    protected void onVisible(LoadMoreHolder holder) {
        // Called when the footer becomes visible. A disabled cell falls back to NONE. An enabled
        // one starts a load only from NONE or IDLE, so a footer that stays visible during a
        // running request, after no-more or after a failure does not fire again.
        if(!isEnable()) {
            mStatus = STATUS_NONE;
        } else {
            if(mStatus == STATUS_NONE || mStatus == STATUS_IDLE) {
                notifyRefresh();
            }
        }
    }

    private void notifyRefresh() {
        if(onLoadMoreListener != null) {
            // The status becomes REFRESH before the callback, so a visibility event during the
            // request does not start a second load. The last row, which this code treats as the
            // footer, is re-notified so it shows the spinner. Without a listener nothing changes.
            mStatus = STATUS_REFRESH;
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
            onLoadMoreListener.onLoadMore();
        }
    }

    public void notifyFailure() {
        if(isEnable()) {
            mStatus = STATUS_FAILURE;
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
        }
    }
    public int getPage() {
        return page;
    }
    /**
     * 初始化页码
     */
    public void init() {
        // Resets only the page number; mStatus and oldPosition keep their values until the next
        // prepare() or notifySuccess().
        page = INIT_PAGE;
    }

    public int getPageSize() {
        return pageSize;
    }
    /**
     * 通知列表数据请求成功
     */
    public void notifySuccess() {
        ViewCellAdapter adapter = getAdapter();
        int newCount = adapter.getTotalCount();
        // A first page with no data disables the footer and leaves page at 1, so the next request
        // is page 1 again.
        if(page == INIT_PAGE && newCount == 0) {
            setEnable(false);
        } else {
            setEnable(true);
            // Rows added since prepare(). On the first page oldPosition is 0, so 12 rows gives 12,
            // which is not below pageSize, giving IDLE; 7 rows gives NO_MORE. On a later page,
            // oldPosition 12 and a total of 17 gives 5, so NO_MORE.
            int loadSize = newCount - oldPosition;
            if(loadSize < pageSize) {
                mStatus = STATUS_NO_MORE;
            } else {
                mStatus = STATUS_IDLE;
            }
            if(page == INIT_PAGE) {
                adapter.notifyDataSetChanged();
            } else {
                // With zero new rows only the footer row at index newCount is refreshed, so it
                // shows the final status.
                if(loadSize != 0) {
                    adapter.notifyItemRangeInserted(oldPosition,loadSize);
                    adapter.notifyItemRangeChanged(oldPosition - 1,loadSize);
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                } else {
                    adapter.notifyItemChanged(newCount);
                }
            }
            page++;
        }
    }

    /**
     * 在分页请求加载数据之前,对单元的状态进行处理
     */
    public void prepare() {
        if(page == INIT_PAGE) {
            // A first-page load hides load-more and records position 0 as the insert point,
            // since the result replaces the whole list.
            setEnable(false);
            oldPosition = 0;
        } else {
            // On later pages the last position, read before the caller appends, becomes the start
            // of the insert range used by notifySuccess().
            oldPosition = getAdapter().getItemCount() - 1;
        }
    }


    static class LoadMoreHolder extends RecyclerView.ViewHolder implements ViewHolderLifecycle {
        private int mStatus;
        private ProgressBar ivLoading;
        private TextView tvStatus;

        public LoadMoreHolder(LayoutInflater inflater,ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_layout_load_more_default,parent,false));
            ivLoading = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_loading_status);
        }

        public void updateStatus(int status) {
            mStatus = status;
            if (mStatus == STATUS_NONE) {
                // NONE uses INVISIBLE, which keeps the row's height, while the other states remove
                // the spinner with GONE. A status outside the five constants leaves the views
                // unchanged.
                ivLoading.setVisibility(View.INVISIBLE);
                tvStatus.setVisibility(View.INVISIBLE);
            } else if (mStatus == STATUS_IDLE) {
                ivLoading.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(itemView.getContext().getString(R.string.tip_load_more_idle));
            } else if (mStatus == STATUS_REFRESH) {
                ivLoading.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(itemView.getContext().getString(R.string.tip_load_more_refresh));
            } else if (mStatus == STATUS_NO_MORE) {
                ivLoading.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(itemView.getContext().getString(R.string.tip_load_more_no_more));
            } else if(mStatus == STATUS_FAILURE) {
                ivLoading.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(itemView.getContext().getString(R.string.tip_load_more_failure));
            }
        }

        @Override
        public void onViewAttachedToWindow() {

        }

        @Override
        public void onViewDetachedFromWindow() {
            //如果要实现连续加载。那么当界面滚动时，当前View可能还没有来得及被回收
            //这就会导致recyclerView监测到当前的Holder连续显示的情况
            //所以如果我们要重新加载，需要核对时传递给我们load状态（手动具柄重刷，也会导致这个问题）
            if (mStatus == STATUS_REFRESH) {
                ivLoading.setVisibility(View.GONE);
            }
        }
    }



}
