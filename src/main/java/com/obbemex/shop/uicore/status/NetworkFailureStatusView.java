/*
 * Shows a network-failure page where a tap asks the owning StatusLayoutController to switch to the
 * refresh status. The controller reference is set on attach and cleared on detach, so a tap only
 * has an effect while the view is attached.
 */
package com.obbemex.shop.uicore.status;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obbemex.shop.uicore.R;

import org.utils.base.view.StatusLayoutController;

public class NetworkFailureStatusView extends LinearLayout implements StatusLayoutController.StatusView {


    /**
     * Non-null only between the attach and detach callbacks.
     */
    private StatusLayoutController mStatusLayoutController;

    public NetworkFailureStatusView(Context context) {
        super(context);
        inflate(context, R.layout.layout_page_net_failure, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks matter: taps before attach or after detach do nothing, and a
                // controller built without a refresh view is never asked for REFRESH.
                if (mStatusLayoutController != null && mStatusLayoutController.hasStatus(StatusViewType.REFRESH)) {
                    mStatusLayoutController.notifyStatus(StatusViewType.REFRESH);
                }
            }
        });
    }

    @Override
    public void onAttachFromStatusLayoutController(StatusLayoutController statusLayoutController) {
        this.mStatusLayoutController = statusLayoutController;
    }

    @Override
    public void onDetachedFromStatusLayoutController(StatusLayoutController statusLayoutController) {
        this.mStatusLayoutController = null;
    }

    @Override
    public int getStatus() {
        return StatusViewType.NETWORK_FAILURE;
    }
}
