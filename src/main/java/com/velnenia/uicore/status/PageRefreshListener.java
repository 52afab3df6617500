package com.velnenia.uicore.status;

/**
 * 页面刷新监听
 */

public interface PageRefreshListener {
    /**
     * 页面刷新回调
     */
    void onPageRefresh();
}
