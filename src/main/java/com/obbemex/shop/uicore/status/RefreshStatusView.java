/*
 * Loading page whose attachment to a StatusLayoutController triggers the reload: every attach
 * callback invokes the listener set on it, while detach does nothing.
 */
package com.obbemex.shop.uicore.status;

import android.content.Context;
import android.widget.LinearLayout;

import com.obbemex.shop.uicore.R;

import org.utils.base.view.StatusLayoutController;

public class RefreshStatusView extends LinearLayout implements StatusLayoutController.StatusView {

    /**
     * May be null, in which case attaching does nothing; it must be set before the controller
     * attaches this view, or that attach passes unnoticed.
     */
    private OnPageRefreshListener onPageRefreshListener;

    public void setOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener) {
        this.onPageRefreshListener = onPageRefreshListener;
    }

    public RefreshStatusView(Context context) {
        super(context);
        inflate(context, R.layout.layout_page_refresh_default, this);
    }

    @Override
    public void onAttachFromStatusLayoutController(StatusLayoutController statusLayoutController) {
        if (onPageRefreshListener != null) {
            onPageRefreshListener.onPageRefresh();
        }
    }

    @Override
    public void onDetachedFromStatusLayoutController(StatusLayoutController statusLayoutController) {

    }

    @Override
    public int getStatus() {
        return StatusViewType.REFRESH;
    }
}
