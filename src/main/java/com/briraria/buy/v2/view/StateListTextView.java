/*
 * Lets a text view declared in XML get both state-dependent text colours and drawables. It passes
 * its attributes to ColorStateHelper and to StateListDrawableHelper. The one-argument constructor
 * calls neither helper.
 */
package com.briraria.buy.v2.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalmemex.drawablehelper.ColorStateHelper;
import com.dalmemex.drawablehelper.StateListDrawableHelper;

public class StateListTextView extends AppCompatTextView {
    public StateListTextView(Context context) {
        super(context);
    }

    public StateListTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public StateListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ColorStateHelper.textColorState(this, context, attrs);
        StateListDrawableHelper.drawableState(this, context, attrs);
    }
}
