/*
 * Contract for a screen that loads its list page by page, reports progress as LoadState values
 * through changeLoadState, and shows them in a footer view from createBottomLoadStateView.
 */
package com.briraria.android.baseuicomponent;

import android.view.LayoutInflater;

import com.briraria.android.baseuicomponent.view.BottomLoadStateView;

/**
 * 可以加载数据（分页）的页面
 */
public interface ILoadable {

    /** 检查网络并切换状态后开始加载 */
    void startLoading();

    /** 真正加载数据，由页面实现 */
    void onStartLoading();

    void setAutoLoading(boolean auto);

    void setTriggerLoadItemCount(int itemCount);

    BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater);

    void changeLoadState(LoadState loadState);
}
