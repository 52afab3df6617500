/*
 * A LinearLayout whose background is applied by SuperStateListDrawableHelper from the XML
 * attributes. The two-argument constructor chains to the three-argument one, so inflated views get
 * the background. The context-only constructor does not apply it.
 */
package com.briraria.buy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmemex.drawable.SuperStateListDrawableHelper;

public class StateLinearLayout extends LinearLayout {

    public StateLinearLayout(Context context) {
        super(context);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new SuperStateListDrawableHelper(context,attrs)
                .background(this);
    }

}
