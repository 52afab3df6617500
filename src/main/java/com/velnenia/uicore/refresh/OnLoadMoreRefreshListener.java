/*
 * Called by UniverseRefreshRecyclerView, from a scroll or a footer tap, after it has already set
 * its load-more status to loading.
 */
package com.velnenia.uicore.refresh;

/**
 * 上拉加载更多回调: 列表滑到底部且还有更多数据时触发.
 */
public interface OnLoadMoreRefreshListener {
    void onLoadMore();
}
