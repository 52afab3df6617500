/*
 * Supplies the empty-state page for a StatusLayoutController under status EMPTY. It inflates a
 * fixed layout into itself and keeps its icon and text views so callers can swap them by resource
 * id after construction. It keeps no reference to the controller, so the attach and detach
 * callbacks do nothing.
 */
package com.obbemex.shop.uicore.status;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.shop.uicore.R;

import org.utils.base.view.StatusLayoutController;

public class EmptyStatusView extends LinearLayout implements StatusLayoutController.StatusView {

    private ImageView mIconView;
    private TextView mDescriptionTextView;

    public EmptyStatusView(Context context) {
        super(context);
        // Inflation must come before the lookups below, because findViewById only searches
        // children that already exist in this view.
        inflate(context, R.layout.layout_page_empty_default, this);
        mIconView = (ImageView) findViewById(R.id.ivIcon);
        mDescriptionTextView = (TextView) findViewById(R.id.tvContent);
    }

    public void setIcon(@DrawableRes int iconRes) {
        // The null check covers a layout without the ivIcon id, in which case the call is silently
        // ignored; the text setter follows the same rule.
        if (mIconView != null) {
            mIconView.setImageResource(iconRes);
        }
    }

    public void setDescriptionText(@StringRes int textRes) {
        if (mDescriptionTextView != null) {
            mDescriptionTextView.setText(textRes);
        }
    }

    @Override
    public void onAttachFromStatusLayoutController(StatusLayoutController statusLayoutController) {

    }

    @Override
    public void onDetachedFromStatusLayoutController(StatusLayoutController statusLayoutController) {

    }

    @Override
    public int getStatus() {
        return StatusViewType.EMPTY;
    }
}
