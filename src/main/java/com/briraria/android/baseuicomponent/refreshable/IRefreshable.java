/*
 * Contract for pull-to-refresh components: toggle the gesture, show or hide the indicator, and
 * register an OnRefreshListener.
 */
package com.briraria.android.baseuicomponent.refreshable;

/**
 * 支持下拉刷新的组件
 */
public interface IRefreshable {

    /** 触发刷新时调用 */
    void onStartRefreshing();

    void hideRefreshView();

    void showRefreshView();

    void setPullToRefreshEnable(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);
}
