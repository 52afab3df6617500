package com.briraria.buy.v2.view.listener;

/**
 * <p>
 * 页面刷新监听器
 */
public interface OnPageRefreshListener {

    /**
     * 页面刷新
     */
    void onPageRefresh();
}
