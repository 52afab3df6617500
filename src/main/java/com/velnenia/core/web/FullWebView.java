/*
 * Measures a WebView to the full height of its page rather than the height its parent offers, so
 * the page scrolls with an enclosing list.
 */
package com.velnenia.core.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView as tall as its content, for pages placed inside a scrolling list.
 */
public class FullWebView extends WebView {

    public FullWebView(Context context) {
        super(context);
    }

    public FullWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must stay small;
        // Integer.MAX_VALUE >> 2 gives an AT_MOST bound large enough that the content height
        // decides, while the width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
