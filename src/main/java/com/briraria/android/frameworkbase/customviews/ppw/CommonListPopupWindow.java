/*
 * Extends the support ListPopupWindow with a list of text entries and a list of drawables, both
 * starting empty. It adds overloads that accept strings, string or drawable resource ids,
 * drawables or lists, and an override of setWidth that passes the width straight to the parent.
 */
package com.briraria.android.frameworkbase.customviews.ppw;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CommonListPopupWindow extends ListPopupWindow {

    private List<String> mTextList = new ArrayList<>();
    private List<Drawable> mDrawableList = new ArrayList<>();

    public CommonListPopupWindow(Context context) {
        super(context);
    }

    public void setContent(@StringRes int... textContent) {
    }

    public void setContent(String... textContent) {
    }

    public void setContent(List<String> textContent) {
    }

    public void setDrawables(@DrawableRes int... drawableRes) {
    }

    public void setDrawables(Drawable... drawableList) {
    }

    public void setDrawables(List<Drawable> drawableList) {
    }


    @Override
    public void setWidth(int width) {

        super.setWidth(width);
    }

}
