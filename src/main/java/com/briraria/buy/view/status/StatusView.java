/*
 * Contract for one status page: it inflates its own view, reports the status id it stands for, and
 * receives creation and window attach/detach callbacks from the holder that shows it.
 */
package com.briraria.buy.view.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 默认布局接口
 */
public interface StatusView {

    /**
     * 创建界面的回调函数
     */
    View onCreateStatusView(LayoutInflater inflater, ViewGroup parent);

    /**
     * DefaultStatusHolder calls this once, right after onCreateStatusView returns.
     */
    void onStatusViewCreated();

    /**
     *  附加到window的生命周期函数
     */
    void onViewAttachedToWindow();

    /**
     * 脱离window的生命周期函数
     */
    void onViewDetachedFromWindow();


    /**
     *  当前布局代表的状态
     */
    int getStatus();
}
