/*
 * As in the flow layout, measure fixes every cell's left and top and stores them in lefts and
 * tops, and layout places each child at its recorded spot with its measured size. Items take cells
 * in order, whatever their visibility, and fill a row from left to right before the next row
 * starts. The width always comes from the width spec's size.
 */
package com.velnenia.uicore.layout;

import android.view.View;
import android.view.ViewGroup;

import org.dalmemex.widget.ConfigurableViewGroup;

/**
 * Lays items in rows of spanCount equal columns. A ratio above 0 makes each cell ratio times as
 * tall as it is wide; otherwise a row is as tall as its tallest item. headerSpacing is extra space
 * above the first row. Sizes are in pixels.
 */
class GridLayout extends ConfigurableViewGroup.LayoutManager {
    private final int spanCount;
    private final float ratio;
    private final int columnSpacing;
    private final int rowSpacing;
    private final int headerSpacing;
    private final int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int[] lefts = new int[0];
    private int[] tops = new int[0];

    GridLayout(int spanCount, float ratio, int columnSpacing, int rowSpacing, int headerSpacing,
               int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // A span count below 1 is raised to 1, so the division by spanCount is never by zero.
        this.spanCount = Math.max(1, spanCount);
        this.ratio = ratio;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
        this.headerSpacing = headerSpacing;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    protected void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getItemCount();
        lefts = new int[count];
        tops = new int[count];
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The width left after padding and gaps is split evenly and the remainder is dropped:
        // width 1000, padding 20 on each side, spacing 10 and 4 columns give (1000 - 40 - 30) / 4
        // = 232.
        int cellWidth = Math.max(0, (width - paddingLeft - paddingRight - columnSpacing * (spanCount - 1)) / spanCount);
        int y = paddingTop + headerSpacing;
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            int column = i % spanCount;
            // At the first column of every row except the first, y moves down by the previous
            // row's height plus rowSpacing.
            if (column == 0 && i > 0) {
                y += rowHeight + rowSpacing;
                rowHeight = 0;
            }
            View child = getChildAt(i);
            // With a ratio, the cell height is fixed at cellWidth times ratio, truncated, so 232
            // times 1.5 gives 348; without a ratio the child's own layout height applies with no
            // limit.
            int heightSpec = ratio > 0
                    ? View.MeasureSpec.makeMeasureSpec((int) (cellWidth * ratio), View.MeasureSpec.EXACTLY)
                    : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().height);
            child.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY), heightSpec);
            lefts[i] = paddingLeft + column * (cellWidth + columnSpacing);
            tops[i] = y;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no items the height is 0; otherwise it is the last row's bottom plus the bottom
        // padding, since the top padding and header spacing are already in y.
        int height = count == 0 ? 0 : y + rowHeight + paddingBottom;
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void layout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getItemCount(), lefts.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
        }
    }
}
