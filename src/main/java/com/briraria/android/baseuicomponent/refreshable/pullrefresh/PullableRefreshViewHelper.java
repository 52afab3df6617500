/*
 * Adds nothing to SwipeRefreshViewHelper; the constructor passes context and component on
 * unchanged, so all behaviour comes from the superclass.
 */
package com.briraria.android.baseuicomponent.refreshable.pullrefresh;

import android.content.Context;

import com.briraria.android.baseuicomponent.refreshable.swiperefresh.SwipeRefreshViewHelper;

/**
 * 下拉刷新控件的辅助类：refreshView 为包着列表的 SwipeRefreshLayout
 */
public class PullableRefreshViewHelper extends SwipeRefreshViewHelper {

    public PullableRefreshViewHelper(Context context, Object component) {
        super(context, component);
    }
}
