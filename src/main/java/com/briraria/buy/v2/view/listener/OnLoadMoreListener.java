package com.briraria.buy.v2.view.listener;

/**
 * Listener(监听器)
 * 加载更多回调接口
 */

public interface OnLoadMoreListener {

    /**
     * 加载更多
     */
    void onLoadMore();
}
