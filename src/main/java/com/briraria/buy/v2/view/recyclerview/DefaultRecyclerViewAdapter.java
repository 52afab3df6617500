/*
 * Pairs a full-page status cell, which is always registered, with an optional load-more footer
 * created by openLoadMore(), and turns request outcomes into their states. Callers call prepare()
 * before a request and a notify method after it. Results that arrive while rows are present go to
 * the footer, and results for an empty list go to the status page. getPage() and getPageSize()
 * return -1 when load-more was never opened.
 */
package com.briraria.buy.v2.view.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.briraria.buy.v2.view.listener.OnLoadMoreListener;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.StatusView;
import com.briraria.buy.v2.view.status.ViewStatus;

import org.dalmemex.view.recyclerview.ViewCellAdapter;

public class DefaultRecyclerViewAdapter extends ViewCellAdapter {
    private DefaultLoadMoreCell mLoadMoreCell;
    private DefaultStatusCell mStatusCell = new DefaultStatusCell();

    public DefaultRecyclerViewAdapter(Context context) {
        super(context);
        setStatusCell(mStatusCell);
        // Enabled from the start, but its row count stays 0 until a status other than NONE or
        // SUCCESS is set.
        mStatusCell.setEnable(true);

    }

    /**
     * 通知页面刷新状态
     */
    public void notifyPageRefresh() {
        // A refresh page is shown only over an empty list. The page-refresh listener runs
        // synchronously inside notifyStatus(), before the data-set change.
        if(getTotalCount() == 0) {
            // 23: 刷新状态
            mStatusCell.notifyStatus(ViewStatus.REFRESH);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置页面刷新监听器
     *
     * @param onPageRefreshListener 页面刷新监听器
     */
    public void setOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener) {
        mStatusCell.setOnPageRefreshListener(onPageRefreshListener);
    }

    /**
     * 通知数据请求失败
     */
    @CallSuper
    public void notifyFailure() {
        // With rows present a failure is ignored here, and footer failures go through
        // notifyLoadMoreFailure(). With an empty list the footer is disabled and reset to page 1,
        // so the next success starts over.
        if(getTotalCount() == 0) {
            if(mLoadMoreCell != null) {
                mLoadMoreCell.setEnable(false);
                mLoadMoreCell.init();
            }
            // 22: 失败状态
            mStatusCell.notifyStatus(ViewStatus.NETWORK_FAILURE);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多失败后需要通知
     */
    @CallSuper
    public void notifyLoadMoreFailure() {
        if(isLoadMoreEnable()) {
            mLoadMoreCell.notifyFailure();
        }
    }
    /**
     * 数据请求成功后，需要调用该方法，通知界面刷新
     */

    public final void notifySuccess() {
        if(mLoadMoreCell != null) {
            // The empty status is chosen only for page 1 with no rows. Otherwise the status page
            // is hidden and the footer computes its own inserted range, so no full data-set change
            // is sent from here.
            if (getPage() == DefaultLoadMoreCell.INIT_PAGE && getTotalCount() == 0) {
                // 21: 空页面状态
                mStatusCell.notifyStatus(ViewStatus.EMPTY);
                if(mLoadMoreCell != null) {
                    mLoadMoreCell.setEnable(false);
                }
                notifyDataSetChanged();
            } else {
                // 24: 完成状态
                mStatusCell.notifyStatus(ViewStatus.SUCCESS);
                mLoadMoreCell.notifySuccess();
            }
        } else {
            // Without load-more there is no paging, so only the total decides between empty and
            // success, followed by a full rebind.
            if(getTotalCount() == 0) {
                mStatusCell.notifyStatus(ViewStatus.EMPTY);
            } else {
                mStatusCell.notifyStatus(ViewStatus.SUCCESS);
            }
            notifyDataSetChanged();
        }
    }

    public void addStatusView(StatusView statusView) {
        mStatusCell.addStatusView(statusView);
    }

    public final void notifyEmpty() {
        if (getTotalCount() == 0) {
            mStatusCell.notifyStatus(ViewStatus.EMPTY);
            if(mLoadMoreCell != null) {
                mLoadMoreCell.setEnable(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 通知UI发生变化
     *
     * @param status 一个指定的状态参数
     */
    @CallSuper
    public void notifyStatus(int status) {
        if (status == ViewStatus.SUCCESS) {
            notifySuccess();
        } else if (status == ViewStatus.EMPTY) {
            notifyEmpty();
        } else if (status == ViewStatus.NETWORK_FAILURE) {
            notifyFailure();
        } else {
            // Any other status, such as one for a custom StatusView, is shown only when the list
            // is empty and also resets the footer to page 1.
            if(getTotalCount() == 0) {
                mStatusCell.notifyStatus(status);
                if (mLoadMoreCell != null) {
                    mLoadMoreCell.setEnable(false);
                    mLoadMoreCell.init();
                }
                notifyDataSetChanged();
            }
        }
    }
    /**
     * 开启加载更多功能
     */
    public void openLoadMore() {
        // A second call keeps the existing footer and its page state.
        if(mLoadMoreCell == null) {
            mLoadMoreCell = new DefaultLoadMoreCell();
            mLoadMoreCell.setOpen(true);
            setLoadMoreCell(mLoadMoreCell);
        }
    }
    /**
     * 分页请求加载数据之前,需要调用该方法
     *
     * @return 当前页Page
     */
    public int getPage() {
        return mLoadMoreCell != null ? mLoadMoreCell.getPage() : -1;
    }


    /**
     * 初始化页码
     */

    public void initPage() {
        if(mLoadMoreCell != null) {
            mLoadMoreCell.init();
        }
    }

    /**
     * 启用或禁用加载更多功能
     */
    public void setLoadMoreEnable(boolean enable) {
        if(mLoadMoreCell != null) {
            mLoadMoreCell.setEnable(enable);
        }
    }

    /**
     * 数据请求之前，需要调用该方法
     */
    public void prepare() {
        if(mLoadMoreCell != null) {
            // Setting the status cell to SUCCESS first drops its row count to 0 before the footer
            // reads the item count to find its insert point.
            mStatusCell.notifyStatus(ViewStatus.SUCCESS);
            mLoadMoreCell.prepare();
        }
    }

    /**
     * 加载更多已开启且当前可用
     */
    public boolean isLoadMoreEnable() {
        return isLoadMoreOpen() && mLoadMoreCell.isEnable();
    }

    public int getPageSize() {
        return mLoadMoreCell != null ? mLoadMoreCell.getPageSize() : -1;
    }

    /**
     * The listener is dropped if openLoadMore() has not run yet.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        if(mLoadMoreCell != null) {
            mLoadMoreCell.setOnLoadMoreListener(onLoadMoreListener);
        }
    }
}
