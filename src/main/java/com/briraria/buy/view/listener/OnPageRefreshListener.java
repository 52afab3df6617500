/*
 * Callback fired when the full-page status switches to refresh.
 */
package com.briraria.buy.view.listener;

public interface OnPageRefreshListener {
    void onPageRefresh();
}
