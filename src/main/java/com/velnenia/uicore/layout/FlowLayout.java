/*
 * measure does all the placement: it measures each visible child, decides where lines break, and
 * records each child's left and top in lefts and tops. layout only replays those positions using
 * the measured sizes. The two passes therefore share these arrays, and layout must follow a
 * measure of the same items. The recorded positions include the padding and are relative to this
 * view.
 */
package com.velnenia.uicore.layout;

import android.view.View;
import android.view.ViewGroup;

import org.dalmemex.widget.ConfigurableViewGroup;

/**
 * Lays items left to right and wraps to a new line when the next one no longer fits; the lines
 * stack from the top. Sizes are in pixels.
 */
class FlowLayout extends ConfigurableViewGroup.LayoutManager {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int[] lefts = new int[0];
    private int[] tops = new int[0];

    FlowLayout(int horizontalSpacing, int verticalSpacing, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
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
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the available width is Integer.MAX_VALUE, so lines never wrap.
        int available = widthMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int maxRight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A child may be as wide as the available width, or any width when there is no limit,
            // and as tall as it likes.
            child.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(Math.max(available, 0),
                            available == Integer.MAX_VALUE ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST), 0, params.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height));
            int width = child.getMeasuredWidth();
            // A child starts a new line only if the current line already holds a child and the
            // spacing plus this child would go past the available width; the first child on a line
            // is placed even when it is wider. With 300 available, spacing 10 and widths 120, 120,
            // 80, the second child starts at 130 and ends at 250, while the third would need 340
            // and so wraps to x 0.
            if (!lineEmpty && x + horizontalSpacing + width > available) {
                // The next line starts below the tallest child of the finished line plus the
                // vertical spacing.
                y += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
                lineEmpty = true;
            }
            if (!lineEmpty) {
                x += horizontalSpacing;
            }
            lefts[i] = paddingLeft + x;
            tops[i] = paddingTop + y;
            x += width;
            maxRight = Math.max(maxRight, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            lineEmpty = false;
        }
        // The content height is the top of the last line plus its height and both paddings; with
        // no items it is 0 and the padding is dropped.
        int height = count == 0 ? 0 : paddingTop + y + lineHeight + paddingBottom;
        // An exact width is taken as given; otherwise the width is the widest line plus padding,
        // capped by the AT_MOST size.
        int width = widthMode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(widthMeasureSpec)
                : paddingLeft + maxRight + paddingRight;
        if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void layout(boolean changed, int l, int t, int r, int b) {
        // The count is bounded by the array length so that a count larger than at the last measure
        // cannot index past the arrays; GONE children were never placed and are skipped.
        int count = Math.min(getItemCount(), lefts.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
            }
        }
    }
}
