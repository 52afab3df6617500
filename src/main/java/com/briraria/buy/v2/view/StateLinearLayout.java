/*
 * Lets a LinearLayout declared in XML get state-dependent drawables. It does this by passing the
 * view and its attributes to StateListDrawableHelper. The one-argument constructor skips the
 * helper, so code-created instances get nothing from it.
 */
package com.briraria.buy.v2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmemex.drawablehelper.StateListDrawableHelper;

public class StateLinearLayout extends LinearLayout {
    public StateLinearLayout(Context context) {
        super(context);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StateListDrawableHelper.drawableState(this, context, attrs);
    }
}
