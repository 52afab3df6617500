/*
 * A white ConstraintLayout that inflates layout_status_web_failure into itself. The web screens
 * show it over the WebView after a failed load and reload the page when it is clicked.
 */
package com.velnenia.shop.module.web;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.velnenia.shop.R;

/**
 * Description: 网络加载失败页面
 */

public class WebFailurePageView extends ConstraintLayout {

    public WebFailurePageView(Context context) {
        this(context, null);
    }

    public WebFailurePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebFailurePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as root, so the layout's children attach directly under it.
        inflate(context, R.layout.layout_status_web_failure, this);
        setBackgroundColor(Color.WHITE);
    }

}
