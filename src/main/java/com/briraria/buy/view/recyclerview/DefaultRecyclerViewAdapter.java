/*
 * Pairs a full-page status cell with an optional load-more footer and turns success, failure,
 * empty and custom-status reports into their states. Load-more stays off until openLoadMore
 * creates the footer, so footer setters called before that are ignored. Most status pages appear
 * only while getTotalCount is zero; once there is data, failures go to the footer instead.
 */
package com.briraria.buy.view.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.StatusView;
import com.briraria.buy.view.status.ViewStatus;

import org.dalmemex.view.recyclerview.ViewCellAdapter;

public class DefaultRecyclerViewAdapter extends ViewCellAdapter {
    private DefaultStatusCell mStatusCell = new DefaultStatusCell();
    private DefaultLoadMoreCell mLoadMoreCell;

    public DefaultRecyclerViewAdapter(Context context) {
        super(context);
        setStatusCell(mStatusCell);
        // The status cell starts enabled so a status page can show before any data arrives.
        mStatusCell.setEnable(true);
    }

    /**
     * Shows the refresh page only when there is no data; DefaultStatusCell also fires the
     * page-refresh listener for REFRESH.
     */
    public void notifyPageRefresh() {
        if (getTotalCount() == 0) {
            mStatusCell.notifyStatus(ViewStatus.REFRESH);
            notifyDataSetChanged();
        }

    }


    public void setOnPageRefreshListener(OnPageRefreshListener listener) {
        mStatusCell.setOnPageRefreshListener(listener);
    }

    @CallSuper
    public void notifyFailure() {
        // With data present a failure changes nothing here. The footer is disabled and reset to
        // page one so the next success starts over.
        if (getTotalCount() == 0) {
            if (mLoadMoreCell != null) {
                mLoadMoreCell.setEnable(false);
                mLoadMoreCell.init();
            }
            mStatusCell.notifyStatus(ViewStatus.NETWORK_FAILURE);
            notifyDataSetChanged();
        }

    }

    @CallSuper
    public void notifyLoadMoreFailure() {
        if (mLoadMoreCell != null) {
            mLoadMoreCell.notifyFailure();
        }
    }

    public final void notifySuccess() {
        if (isLoadMoreOpen()) {
            // An empty first page shows the empty view and hides the footer. Otherwise the status
            // cell is hidden and the footer issues the change notifications.
            if (getPage() == DefaultLoadMoreCell.INIT_PAGE
                    && getTotalCount() == 0) {
                mStatusCell.notifyStatus(ViewStatus.EMPTY);
                if (mLoadMoreCell != null) {
                    mLoadMoreCell.setEnable(false);
                }
                notifyDataSetChanged();
            } else {
                mStatusCell.notifyStatus(ViewStatus.SUCCESS);
                mLoadMoreCell.notifySuccess();
            }

        } else {
            if (getTotalCount() == 0) {
                mStatusCell.notifyStatus(ViewStatus.EMPTY);

            } else {
                mStatusCell.notifyStatus(ViewStatus.SUCCESS);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * For example, page 3 makes the footer's notifySuccess handle page 3 and advance to 4.
     */
    public final void notifyLastPageChanged(int page) {
        if (mLoadMoreCell != null) {
            mLoadMoreCell.setPage(page);
            notifySuccess();
        }
    }

    public void addStatusView(StatusView view){
        mStatusCell.addStatusView(view);
    }

    public final void notifyEmpty() {
        if (getTotalCount() == 0) {
            mStatusCell.notifyStatus(ViewStatus.EMPTY);
            if (mLoadMoreCell != null) {
                mLoadMoreCell.setEnable(false);
            }
            notifyDataSetChanged();
        }
    }

    @CallSuper
    public void notifyStatus(int status) {
        if (status == ViewStatus.SUCCESS) {
            notifySuccess();
        } else if (status == ViewStatus.EMPTY) {
            notifyEmpty();
        } else if (status == ViewStatus.NETWORK_FAILURE) {
            notifyFailure();
        } else {
            // Other statuses, such as REFRESH or a custom StatusView key, show only while there is
            // no data.
            if (getTotalCount() == 0) {
                mStatusCell.notifyStatus(status);
                if (isLoadMoreOpen()) {
                    if (mLoadMoreCell != null) {
                        mLoadMoreCell.setEnable(false);
                        mLoadMoreCell.init();
                    }
                }
                notifyDataSetChanged();
            }

        }

    }

    public void openLoadMore() {
        // Creates the footer once; later calls keep the existing footer and its page.
        if (this.mLoadMoreCell == null) {
            mLoadMoreCell = new DefaultLoadMoreCell();
            mLoadMoreCell.setOpen(true);
            setLoadMoreCell(mLoadMoreCell);
        }
    }

    public int getPage() {
        if (isLoadMoreOpen()) {
            return mLoadMoreCell.getPage();
        }
        // -1 means load-more is not open.
        return -1;
    }

    public void initPage() {
        if (mLoadMoreCell != null) {
            mLoadMoreCell.init();
        }
    }

    public void setLoadMoreOpen(boolean open) {
        if (mLoadMoreCell != null) {
            mLoadMoreCell.setOpen(open);
        }
    }

    public boolean hasMore() {
        return mLoadMoreCell != null && mLoadMoreCell.hasMore();
    }

    public void prepare() {
        if (mLoadMoreCell != null) {
            // Setting SUCCESS first drops the status row to a count of zero before the footer
            // records oldPosition.
            mStatusCell.notifyStatus(ViewStatus.SUCCESS);
            mLoadMoreCell.prepare();
        }
    }

    public int getPageSize() {
        if (mLoadMoreCell != null) {
            return mLoadMoreCell.getPageSize();
        }
        return -1;
    }


    /**
     * Ignored until openLoadMore has created the footer.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (mLoadMoreCell != null) {
            mLoadMoreCell.setOnLoadMoreListener(listener);
        }
    }
}
