/*
 * Supplies the single full-page row that shows network failure, empty, refreshing or any added
 * status. StatusViews are kept in a SparseArray keyed by their own getStatus(), so adding one for
 * an existing status replaces the default. The current mStatus decides the row count, the view
 * type and which StatusView builds the holder. notifyStatus() only changes the state, so callers
 * must still notify the adapter.
 */
package com.briraria.buy.v2.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.DefaultEmptyPageView;
import com.briraria.buy.v2.view.status.NetworkFailurePageView;
import com.briraria.buy.v2.view.status.RefreshPageView;
import com.briraria.buy.v2.view.status.StatusView;
import com.briraria.buy.v2.view.status.ViewStatus;

import org.dalmemex.view.adapter.ViewHolderLifecycle;
import org.dalmemex.view.recyclerview.StatusCell;

class DefaultStatusCell extends StatusCell<RecyclerView.ViewHolder > {

    // 20: 初始状态
    private int mStatus = ViewStatus.NONE;
    private OnPageRefreshListener mOnPageRefreshListener;
    private SparseArray<StatusView> statusViewSparseArray = new SparseArray<>();

    public DefaultStatusCell() {
        addStatusView(new NetworkFailurePageView());
        addStatusView(new DefaultEmptyPageView());
        addStatusView(new RefreshPageView());
    }

    /**
     * 页面刷新监听器
     * @param onPageRefreshListener 页面刷新监听器
     * **/
    public void setOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener) {
        mOnPageRefreshListener = onPageRefreshListener;
    }

    public void addStatusView(StatusView statusView) {
        statusViewSparseArray.put(statusView.getStatus(),statusView);
    }
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        DefaultStatusHolder holder = null;
        // The view is chosen by the current mStatus rather than by viewType; the two agree because
        // getItemViewType() returns mStatus.
        StatusView statusView = statusViewSparseArray.get(mStatus);
        if(statusView != null) {
            holder = new DefaultStatusHolder(statusView,layoutInflater,viewGroup);
        }
        return holder;
    }

    /**
     * Nothing to bind, because the StatusView builds its whole content when the holder is created.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    public void notifyStatus(int status) {
        // 24: 完成状态，23: 刷新状态
        if(status == ViewStatus.SUCCESS) {
            mStatus = status;
            // SUCCESS hides the page by disabling the cell. Every other status enables it, and
            // REFRESH also fires the page-refresh listener at once.
            setEnable(false);
        } else {
            mStatus = status;
            setEnable(true);
            if(status == ViewStatus.REFRESH && mOnPageRefreshListener != null) {
                mOnPageRefreshListener.onPageRefresh();
            }
        }
    }

    @Override
    public int getCount() {
        // NONE and SUCCESS show nothing; any other status shows exactly one row.
        return mStatus == ViewStatus.NONE || mStatus == ViewStatus.SUCCESS ? 0: 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mStatus;
    }


   private static final class DefaultStatusHolder extends RecyclerView.ViewHolder implements ViewHolderLifecycle {
        private StatusView mStatusView;
        public DefaultStatusHolder(StatusView statusView,LayoutInflater inflater, ViewGroup parent) {
            super(statusView.onCreateStatusView(inflater,parent));
            mStatusView = statusView;
            // Creation and attach/detach events of the holder are forwarded one-to-one to the
            // StatusView that built it.
            mStatusView.onStatusViewCreated();
        }
        @Override
        public void onViewAttachedToWindow() {
            mStatusView.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow() {
            mStatusView.onViewDetachedFromWindow();
        }
    }




}
