/*
 * Passes spanCount unchanged to SpanGridLayout and adds nothing else.
 */
package org.dalmemex.widget;

/**
 * Other name of {@link SpanGridLayout}: a grid with the given number of columns.
 */
public class GridLayoutManager extends SpanGridLayout {

    public GridLayoutManager(int spanCount) {
        super(spanCount);
    }
}
