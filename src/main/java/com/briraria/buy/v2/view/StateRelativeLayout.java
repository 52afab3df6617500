/*
 * Lets a RelativeLayout declared in XML get state-dependent drawables. It does this by passing the
 * view and its attributes to StateListDrawableHelper. An instance made with the one-argument
 * constructor skips the helper.
 */
package com.briraria.buy.v2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalmemex.drawablehelper.StateListDrawableHelper;

public class StateRelativeLayout extends RelativeLayout {

    public StateRelativeLayout(Context context) {
        super(context);
    }

    public StateRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StateListDrawableHelper.drawableState(this, context, attrs);
    }
}
