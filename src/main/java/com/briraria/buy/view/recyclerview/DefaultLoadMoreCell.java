/*
 * Footer row that drives paged loading. When it becomes visible in an idle state, it marks itself
 * loading and asks the listener for the next page. The owner reports the result through
 * notifySuccess or notifyFailure. prepare must run before new rows are added, so that oldPosition
 * holds the pre-load count; notifySuccess then derives how many rows arrived, picks idle or
 * no-more, and advances the page. A tap retries only after a failure.
 */
package com.briraria.buy.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import org.dalmemex.view.adapter.ViewHolderLifecycle;
import org.dalmemex.view.recyclerview.LoadingMoreCell;
import org.dalmemex.view.recyclerview.ViewCellAdapter;

final class DefaultLoadMoreCell extends LoadingMoreCell<DefaultLoadMoreCell.LoadMoreHolder> {

    static final int INIT_PAGE = 1;

    /**
     * NONE shows nothing and REFRESH shows the spinner; IDLE, NO_MORE and FAILURE each show a text
     * message.
     */
    static final int STATUS_NONE = 0;
    static final int STATUS_IDLE = 1;
    static final int STATUS_REFRESH = 2;
    static final int STATUS_NO_MORE = 3;
    static final int STATUS_FAILURE = 4;
    /**
     * A load that adds fewer rows than this is treated as the last page.
     */
    final int pageSize = 10;
    private static final String TAG = "LoadMore";
    private int mStatus = STATUS_NONE;
    /**
     * Adapter position where rows from the current load begin; set by prepare and read by
     * notifySuccess.
     */
    private int oldPosition = -1;

    private int page = INIT_PAGE;

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    protected LoadMoreHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        LoadMoreHolder statusHolder =  new LoadMoreHolder(inflater, parent);
        statusHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load is retried on tap; notifyRefresh also requires a listener.
                if (mStatus == STATUS_FAILURE) {
                    if (onLoadMoreListener != null) {
                        notifyRefresh();
                    }
                }
            }
        });
        return statusHolder;
    }

    @Override
    protected void onBindViewHolder(LoadMoreHolder holder) {
        holder.updateStatus(mStatus);
    }

    @Override
    protected void onVisible(LoadMoreHolder holder) {
        // A disabled footer drops back to NONE, so once it is enabled again its next appearance
        // starts a request.
        if(!isEnable()){
            mStatus = STATUS_NONE;
            return;
        }
        // REFRESH, NO_MORE and FAILURE send nothing, so showing the footer again while loading,
        // after the last page or after an error does not repeat a request.
        if (mStatus == STATUS_NONE || mStatus == STATUS_IDLE) {
            notifyRefresh();
        }
    }


    /**
     * Switches to REFRESH, redraws the last adapter position where the footer sits, then calls the
     * listener; without a listener nothing changes.
     */
    private void notifyRefresh() {
        if (onLoadMoreListener != null) {
            mStatus = STATUS_REFRESH;
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
            onLoadMoreListener.onLoadMore();
        }
    }

    public void notifyFailure() {
        if (!isEnable()) {
            return;
        }
        mStatus = STATUS_FAILURE;
        getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
    }

    public int getPage() {
        return page;
    }

    /**
     * Resets only the page counter; the footer status is left unchanged.
     */
    public void init() {
        page = INIT_PAGE;
    }

    public void notifySuccess() {
        if (!isOpen()) {
            return;
        }
        ViewCellAdapter adapter = getAdapter();
        int total = adapter.getTotalCount();
        // An empty first page disables the footer and returns without advancing the page.
        if (page == INIT_PAGE && total == 0) {
            setEnable(false);
            return;
        }
        setEnable(true);
        // Rows added by this load. For example, oldPosition 10 and total 20 gives count 10, which
        // reaches pageSize and stays IDLE; a total of 13 gives 3 and NO_MORE.
        int count = total - oldPosition;
        if (count < pageSize) {
            mStatus = STATUS_NO_MORE;
        } else {
            mStatus = STATUS_IDLE;
        }
        // The first page redraws everything. Later pages announce only the inserted range and
        // redraw the footer, and a page with no rows redraws the item at position total.
        if (page == INIT_PAGE) {
            adapter.notifyDataSetChanged();
        } else if (count != 0) {
            adapter.notifyItemRangeInserted(oldPosition, count);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        } else {
            adapter.notifyItemChanged(total);
        }
        // Advances on every call that gets past the guards above, including a short or empty later
        // page.
        page++;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Only IDLE counts as having more; a loading, failed or finished footer reports false.
     */
    public boolean hasMore() {
        return mStatus == STATUS_IDLE;
    }

    /**
     * On the first page the footer is disabled and the full item count is kept. Later pages
     * subtract one for the footer row that notifyRefresh treats as last.
     */
    public void prepare() {
        if (page == INIT_PAGE) {
            setEnable(false);
            oldPosition = getAdapter().getItemCount();
        } else {
            oldPosition = getAdapter().getItemCount() - 1;
        }
    }

    public int getPageSize() {
        return pageSize;
    }


    /**
     * Maps a footer status to spinner visibility and message text, and keeps the status so attach
     * and detach can restore or hide the spinner.
     */
    static class LoadMoreHolder extends RecyclerView.ViewHolder implements ViewHolderLifecycle {

        private ProgressBar ivLoading = itemView.findViewById(R.id.progressBar);
        private TextView tvStatus = itemView.findViewById(R.id.tv_loading_status);
        private int mStatus;

        public LoadMoreHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_load_more_default, parent, false));
        }

        public void updateStatus(int status) {
            mStatus = status;
            // NONE uses INVISIBLE so the row keeps its height while empty; an unknown value leaves
            // the views untouched.
            if (mStatus == STATUS_NONE) {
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
            } else if (mStatus == STATUS_FAILURE) {
                ivLoading.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(itemView.getContext().getString(R.string.tip_load_more_failure));
            }
        }

        @Override
        public void onViewAttachedToWindow() {
            // A holder reattached while still loading shows its spinner again.
            if (mStatus == STATUS_REFRESH) {
                ivLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onViewDetachedFromWindow() {
            if (mStatus == STATUS_REFRESH) {
                ivLoading.setVisibility(View.GONE);
            }
        }
    }
}
