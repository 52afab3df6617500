/*
 * Supplies a static failure page for a StatusLayoutController: it only inflates its layout and
 * reports status FAILURE, with no reaction to attach or detach.
 */
package com.obbemex.shop.uicore.status;

import android.content.Context;
import android.widget.LinearLayout;

import com.obbemex.shop.uicore.R;

import org.utils.base.view.StatusLayoutController;

public class FailureStatusView extends LinearLayout implements StatusLayoutController.StatusView {

    public FailureStatusView(Context context) {
        super(context);
        inflate(context, R.layout.layout_page_failure, this);
    }

    @Override
    public void onAttachFromStatusLayoutController(StatusLayoutController statusLayoutController) {

    }

    @Override
    public void onDetachedFromStatusLayoutController(StatusLayoutController statusLayoutController) {

    }

    /**
     * The controller tells views apart by this code, so it must stay distinct from the codes of
     * the other status views.
     */
    @Override
    public int getStatus() {
        return StatusViewType.FAILURE;
    }
}
