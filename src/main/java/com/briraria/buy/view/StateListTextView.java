/*
 * A TextView that configures itself from XML attributes through two helpers. ColorStateHelper is
 * applied to the view first, then SuperStateListDrawableHelper sets its background. Both run only
 * through the attribute constructors, because the two-argument form chains here with defStyleAttr
 * 0. The context-only constructor applies neither helper.
 */
package com.briraria.buy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalmemex.drawable.ColorStateHelper;
import com.dalmemex.drawable.SuperStateListDrawableHelper;

public class StateListTextView extends AppCompatTextView {

    public StateListTextView(Context context) {
        super(context);
    }

    public StateListTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorStateHelper colorStateHelper = new ColorStateHelper(context,attrs);
        colorStateHelper.into(this);
        SuperStateListDrawableHelper superStateListDrawableHelper = new SuperStateListDrawableHelper(context,attrs);
        superStateListDrawableHelper.background(this);
    }

}
