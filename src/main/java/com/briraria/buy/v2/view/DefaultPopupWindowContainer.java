/*
 * Hosts a popup's content in a full-screen vertical container, placing the content at the top or
 * the bottom and filling the rest of the height with an empty view that can take clicks. Call
 * setContentView before setOnOutsideClickListener, because the listener is attached to the empty
 * view that setContentView creates.
 */
package com.briraria.buy.v2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DefaultPopupWindowContainer extends LinearLayout {
    private View outside;

    public DefaultPopupWindowContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Height 0 with weight 1 makes the empty view take all height the content leaves over: content
     * wrapping to 300px in a 1000px container leaves 700px for it. Only an exact TOP or BOTTOM
     * matches, so a combined value such as TOP|CENTER_HORIZONTAL leaves the container empty.
     */
    public void setContentView(View view, int gravity) {
        removeAllViews();
        outside = new View(getContext());
        if (gravity == Gravity.TOP) {
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(outside, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else if (gravity == Gravity.BOTTOM) {
            addView(outside, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * Each setContentView call makes a new empty view, so set the listener again after every call.
     */
    public void setOnOutsideClickListener(View.OnClickListener listener) {
        if (outside != null) {
            outside.setOnClickListener(listener);
        }
    }


}
