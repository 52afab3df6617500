/*
 * AppCompatEditText subclass with no added behaviour; its constructors just forward to the parent,
 * so XML inflation and creation in code both work.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * App 统一样式的输入框.
 */
public class UIEditText extends AppCompatEditText {
    public UIEditText(Context context) {
        super(context);
    }

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
