/*
 * A CircularProgressDrawable that registers the given view as its callback, so that its
 * invalidations while spinning redraw that view; showArrow turns the arrow head at the end of the
 * arc on or off.
 */
package com.velnenia.uicore.drawable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * Material 风格的旋转加载圈, 画在承载它的 View 中.
 */
public class LoadingDrawable extends CircularProgressDrawable {

    public LoadingDrawable(@NonNull Context context, @NonNull View parent) {
        super(context);
        setCallback(parent);
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }
}
