/*
 * Single callback a refreshable component invokes once a refresh starts.
 */
package com.briraria.android.baseuicomponent.refreshable;

/**
 * 下拉刷新的监听
 */
public interface OnRefreshListener {
    void onRefresh();
}
