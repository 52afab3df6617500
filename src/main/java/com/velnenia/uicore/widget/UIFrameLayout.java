/*
 * FrameLayout subclass that adds nothing; its constructors forward unchanged, so it can be used
 * from layout XML, including the style-attribute form, or from code.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.util.AttributeSet;

/**
 * App 统一样式的 FrameLayout.
 */
public class UIFrameLayout extends FrameLayout {
    public UIFrameLayout(Context context) {
        super(context);
    }

    public UIFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
