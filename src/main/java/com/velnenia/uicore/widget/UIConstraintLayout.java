/*
 * ConstraintLayout subclass that adds no behaviour of its own; its three constructors pass
 * straight to the parent, so it can be created in code or inflated from XML.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * App 统一样式的 ConstraintLayout.
 */
public class UIConstraintLayout extends ConstraintLayout {
    public UIConstraintLayout(Context context) {
        super(context);
    }

    public UIConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
