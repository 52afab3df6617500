/*
 * Narrows the draw-over hook. The general overload forwards only when the parent is a
 * ViewManageLayout, and any other parent draws nothing. The typed overload does nothing until a
 * subclass overrides it.
 */
package org.dalmemex.widget;

import android.graphics.Canvas;

/**
 * Item decoration of a {@link ViewManageLayout}: drawing is given the layout itself.
 */
public class ItemDecoration extends ConfigurableViewGroup.ItemDecoration {

    @Override
    public void onDrawOver(Canvas c, ConfigurableViewGroup parent) {
        if (parent instanceof ViewManageLayout) {
            onDrawOver(c, (ViewManageLayout) parent);
        }
    }

    public void onDrawOver(Canvas c, ViewManageLayout parent) {
    }
}
