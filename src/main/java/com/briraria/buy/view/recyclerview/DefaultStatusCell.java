/*
 * Single-row cell that shows the StatusView registered for the current status, or no row for
 * SUCCESS and NONE. Views sit in a SparseArray keyed by their status, so adding a view for an
 * existing status replaces the default one.
 */
package com.briraria.buy.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultEmptyPageView;
import com.briraria.buy.view.status.NetworkFailurePageView;
import com.briraria.buy.view.status.RefreshPageView;
import com.briraria.buy.view.status.StatusView;
import com.briraria.buy.view.status.ViewStatus;

import org.dalmemex.view.adapter.ViewHolderLifecycle;
import org.dalmemex.view.recyclerview.StatusCell;

class DefaultStatusCell extends StatusCell<RecyclerView.ViewHolder> {

    private int mStatus = ViewStatus.NONE;

    private SparseArray<StatusView> statusViewSparseArray = new SparseArray<>();
    private OnPageRefreshListener mOnPageRefreshListener;

    public DefaultStatusCell(){
        addStatusView(new NetworkFailurePageView());
        addStatusView(new DefaultEmptyPageView());
        addStatusView(new RefreshPageView());
    }

    public void setOnPageRefreshListener(OnPageRefreshListener listener) {
        mOnPageRefreshListener = listener;
    }

    public void addStatusView(StatusView statusView){
        statusViewSparseArray.put(statusView.getStatus(),statusView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The holder is built from mStatus rather than viewType; a status with no registered view
        // yields null.
        StatusView statusView = statusViewSparseArray.get(mStatus);
        if(statusView != null){
            return new DefaultStatusHolder(statusView,inflater,parent);
        }
        return null;
    }

    /**
     * Nothing to bind; each StatusView supplies its content when its holder is created.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * SUCCESS hides the row and every other status shows it. REFRESH also calls the page-refresh
     * listener on every such call.
     */
    public void notifyStatus(int status) {
        if (status == ViewStatus.SUCCESS) {
            this.mStatus = status;
            setEnable(false);
        } else {
            this.mStatus = status;
            setEnable(true);
            if (status == ViewStatus.REFRESH
                    && mOnPageRefreshListener != null) {
                mOnPageRefreshListener.onPageRefresh();
            }
        }

    }

    @Override
    public int getCount() {
        return mStatus == ViewStatus.SUCCESS || mStatus == ViewStatus.NONE ? 0 : 1;
    }

    /**
     * Using the status as the view type keeps a separate holder per status, so switching status
     * creates the matching view.
     */
    @Override
    public int getItemViewType(int position) {
        return mStatus;
    }

    /**
     * Wraps the view a StatusView created and forwards attach and detach to it.
     */
    private static final class DefaultStatusHolder extends RecyclerView.ViewHolder implements ViewHolderLifecycle{

        private StatusView mStatusView;

        public DefaultStatusHolder(StatusView statusView,LayoutInflater inflater, ViewGroup parent) {
            super(statusView.onCreateStatusView(inflater, parent));
            mStatusView = statusView;
            // Called after super(), so itemView already holds the view from onCreateStatusView.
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
