package com.velnenia.uicore.status;

/**
 * 页面刷新接口定义
 */

public interface PageRefreshable {
    /**
     * 设置页面刷新监听
     */
    void setOnPageRefreshListener(PageRefreshListener listener);

}
