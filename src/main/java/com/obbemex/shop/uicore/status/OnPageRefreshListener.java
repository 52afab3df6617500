/*
 * Callback that RefreshStatusView invokes on each attach to its controller.
 */
package com.obbemex.shop.uicore.status;

/**
 * 手动刷新 页面
 */

public interface OnPageRefreshListener {
    void onPageRefresh();
}
