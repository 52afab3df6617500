/*
 * AppCompatTextView subclass that adds no behaviour; its constructors pass through, so it serves
 * both XML inflation and code.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * App 统一样式的文本控件.
 */
public class UIText extends AppCompatTextView {
    public UIText(Context context) {
        super(context);
    }

    public UIText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
