/*
 * Subclass of LinearLayoutCompat, not the platform LinearLayout, adding no behaviour; its
 * constructors forward to the parent for use from code and XML.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

/**
 * App 统一样式的 LinearLayout.
 */
public class UILinearLayout extends LinearLayoutCompat {
    public UILinearLayout(Context context) {
        super(context);
    }

    public UILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
