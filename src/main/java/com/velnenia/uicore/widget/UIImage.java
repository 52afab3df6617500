/*
 * AppCompatImageView subclass with no added behaviour; its constructors forward to the parent, so
 * it can be inflated from XML or created in code.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * App 统一样式的图片控件.
 */
public class UIImage extends AppCompatImageView {
    public UIImage(Context context) {
        super(context);
    }

    public UIImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
