/*
 * RecyclerView subclass with no added behaviour; like any RecyclerView it still needs a layout
 * manager and an adapter before it shows items.
 */
package com.velnenia.uicore.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * App 统一样式的列表, 基于 RecyclerView.
 */
public class UIListView extends RecyclerView {
    public UIListView(Context context) {
        super(context);
    }

    public UIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
