/*
 * A vertical, full-size LinearLayout that stacks a caller's content view with a blank "outside"
 * view that fills the remaining space. Clicks on that area go to a stored listener. The content
 * goes at the top or bottom depending on gravity, and its height is either its own wrap_content
 * height or a fraction of the container's height. Each setContentView call clears the children and
 * builds a new outside view. The stored listener is reattached to that new view, so
 * setOnOutsideClickListener can be called before or after content is set.
 */
package com.briraria.buy.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DefaultPopupWindowContainer extends LinearLayout{
    /**
     * Null until the first setContentView, then replaced by each call that builds an outside view.
     */
    private View outside;
    /**
     * Kept here so every newly built outside view gets the same listener.
     */
    private View.OnClickListener onClickListener;

    public DefaultPopupWindowContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public void setContentView(View view, int gravity) {
        // Clearing first makes each call replace the previous layout instead of stacking children.
        removeAllViews();
        outside = new View(getContext());
        // Only TOP and BOTTOM are handled. Any other gravity leaves the container empty, although
        // outside is still created and still given the listener.
        if (gravity == Gravity.TOP) {
            addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A height of 0 with weight 1 gives outside all the height left after the wrap_content
            // view is measured.
            addView(outside, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1));
        } else if (gravity == Gravity.BOTTOM) {
            addView(outside, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1));
            addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        outside.setOnClickListener(onClickListener);
    }


    /**
     * valueInPercent is a fraction of the container's height. Above 1, the content fills
     * everything. Below 0, the content uses wrap_content as in the two-argument form. From 0 to 1,
     * the fraction becomes a weight.
     */
    public void setContentView(View view, int gravity, float valueInPercent) {
        removeAllViews();
        // In this branch no new outside view is built. outside keeps whatever view an earlier call
        // created, and that view is no longer a child.
        if (valueInPercent > 1) {
            addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            outside = new View(getContext());
            if (valueInPercent < 0) {
                if (gravity == Gravity.TOP) {
                    addView(view, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    addView(outside, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            1));
                } else if (gravity == Gravity.BOTTOM) {
                    addView(outside, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            1));
                    addView(view, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                // Example: 0.3 becomes 30, so globalPercent is 70. With both heights at 0, content
                // gets 30% of the height and outside 70%. An input of exactly 1 gives weights 100
                // and 0, so outside gets no height.
                valueInPercent *= 100;
                float globalPercent = 100 - valueInPercent;

                if (gravity == Gravity.TOP) {
                    addView(view, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            valueInPercent));
                    addView(outside, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            globalPercent));
                } else if (gravity == Gravity.BOTTOM) {
                    addView(outside, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            globalPercent));
                    addView(view, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            valueInPercent));
                }
            }
            outside.setOnClickListener(onClickListener);
        }
    }

    /**
     * If outside already exists, the listener is applied to it at once. Otherwise it is applied
     * when the next outside view is built.
     */
    public void setOnOutsideClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        if(this.outside != null){
            this.outside.setOnClickListener(onClickListener);
        }
    }
}
