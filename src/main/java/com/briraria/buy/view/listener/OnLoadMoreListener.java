/*
 * Callback asked to fetch the next page when the footer requests it.
 */
package com.briraria.buy.view.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
