/*
 * Passes context and orientation straight to the support library's DividerItemDecoration and adds
 * nothing.
 */
package com.briraria.android.baseuicomponent;

import android.content.Context;

/**
 * 列表分割线，orientation 为 1 (VERTICAL) 时画在每项的下方
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
