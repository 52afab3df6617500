/*
 * AppCompatButton subclass with no added behaviour; its three constructors only pass through to
 * the parent, so it works from code and from XML inflation.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * App 统一样式的按钮.
 */
public class UIButton extends AppCompatButton {
    public UIButton(Context context) {
        super(context);
    }

    public UIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
