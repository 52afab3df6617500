/*
 * Assembles a StatusLayoutController around a content view from up to four optional status views.
 * Each add method creates its view at once with the stored context and returns the builder for
 * chaining. build then registers only the views that were added, in the fixed order refresh,
 * empty, failure, network failure, whatever order the add calls came in.
 */
package com.obbemex.shop.uicore.status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import org.utils.base.view.StatusLayoutController;

public class StatusLayoutControllerBuilder {
    private Context mContext;

    private EmptyStatusView mEmptyView;
    private FailureStatusView mFailureView;
    private RefreshStatusView mRefreshView;
    private NetworkFailureStatusView mNetworkFailureView;

    public StatusLayoutControllerBuilder(@NonNull Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Calling an add method twice replaces the earlier view, so build registers only the last one.
     */
    public StatusLayoutControllerBuilder addRefreshStatusView(OnPageRefreshListener onPageRefreshListener) {
        mRefreshView = new RefreshStatusView(mContext);
        mRefreshView.setOnPageRefreshListener(onPageRefreshListener);
        return this;
    }

    public StatusLayoutControllerBuilder addNetworkFailureStatusView() {
        mNetworkFailureView = new NetworkFailureStatusView(mContext);
        return this;
    }

    public StatusLayoutControllerBuilder addEmptyStatusView() {
        mEmptyView = new EmptyStatusView(mContext);
        return this;
    }

    public StatusLayoutControllerBuilder addFailureStatusView() {
        mFailureView = new FailureStatusView(mContext);
        return this;
    }

    /**
     * The builder keeps its views after build, so a second call registers those same view
     * instances with another new controller.
     */
    public StatusLayoutController build(View contentLayout) {
        StatusLayoutController statusLayoutController = new StatusLayoutController(contentLayout);
        if (mRefreshView != null) {
            statusLayoutController.addStatusView(mRefreshView);
        }

        if (mEmptyView != null) {
            statusLayoutController.addStatusView(mEmptyView);
        }

        if (mFailureView != null) {
            statusLayoutController.addStatusView(mFailureView);
        }

        if (mNetworkFailureView != null) {
            statusLayoutController.addStatusView(mNetworkFailureView);
        }
        return statusLayoutController;
    }
}
