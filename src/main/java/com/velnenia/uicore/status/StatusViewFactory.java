/*
 * Static helpers that build ready-made status views: an empty view with a given or default icon
 * and text, a NetworkFailureStatusView with its default retry behaviour, and a frame-animated
 * DefaultRefreshStatusViewV2.
 */
package com.velnenia.uicore.status;

import android.content.Context;

import com.velnenia.uicore.R;

/**
 * {@link org.b.a.statusbar.StatusLayout.StatusView} 简单工厂<br>
 *
 */

public class StatusViewFactory {
    /**
     * 创建一个空数列的视图
     */
    public static EmptyStatusView createEmptyView(Context context, int iconRes, int textRes) {
        EmptyStatusView emptyStatusView = new EmptyStatusView(context);
        emptyStatusView.setIcon(iconRes);
        emptyStatusView.setDescriptionText(textRes);
        return emptyStatusView;
    }

    public static EmptyStatusView createDefaultEmptyView(Context context) {
        return createEmptyView(context, R.drawable.ic_status_page_empty_default, R.string.page_status_empty_default);
    }

    /**
     * 创建一个默认的网络异常界面
     */
    public static NetworkFailureStatusView createNetworkFailureView(Context context) {
        return new NetworkFailureStatusView(context);
    }

    public static DefaultRefreshStatusViewV2 createDefaultRefreshView(Context context, PageRefreshListener listener) {
        // The listener is set before the view is returned, so it is in place when a controller
        // first attaches the view and onAttach calls it; a null listener means no refresh
        // callback.
        DefaultRefreshStatusViewV2 refreshView = new DefaultRefreshStatusViewV2(context);
        refreshView.setOnPageRefreshListener(listener);
        return refreshView;
    }

}
