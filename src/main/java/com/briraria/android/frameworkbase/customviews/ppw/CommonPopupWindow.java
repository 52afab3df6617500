/*
 * Wraps a content view in a PopupWindow that takes focus, closes on touches outside it and drops
 * down below an anchor view.
 */
package com.briraria.android.frameworkbase.customviews.ppw;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {
    
    private View mContentView;
    
    public CommonPopupWindow(View contentView,int width,int height) {
        super(contentView,width,height);
        mContentView = contentView;
        // Both constructors run init, so every instance gets the same focus, touch and animation
        // settings.
        init();
    }
    
    public CommonPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView = contentView;
        init();
    }
    
    protected void init() {
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because PopupWindow needs one to handle outside touches and
        // the back key on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(android.R.style.Animation_Toast);
    }

    public void show(View view) {
        // Zero offsets place the popup directly below the anchor, aligned with its left edge.
        showAsDropDown(view, 0, 0);
    }

}
