/*
 * Lays out items in rows of maxSpan equal columns and stacks the rows from top to bottom, with
 * each item covering as many columns as its SpanSizer reports. measure walks the items in order
 * and closes a row when the next item's span no longer fits. It then measures that row's children
 * and adds up the row heights. layout repeats the same row-breaking walk and places each child
 * using the measured sizes, so measure must run before layout. Each item's decoration insets pad
 * its cell on all four sides.
 */
package org.dalmemex.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

public class SpanGridLayout extends ConfigurableViewGroup.LayoutManager {

    /**
     * Maps an item position to the number of columns it covers; both passes call it for each item
     * and again for the following item when deciding where a row ends.
     */
    public static abstract class SpanSizer {
        public abstract int getSpanSize(int position);
    }


    /**
     * Number of equal columns in a row; it must be at least 1, because the exact-width pass
     * divides the width by it.
     */
    private int maxSpan;

    /**
     * measure and layout act only when this is LinearLayout.VERTICAL, which the public constructor
     * always picks.
     */
    private int orientation;

    private SpanSizer spanSizer;

    public SpanGridLayout(int maxSpan) {
        this(maxSpan, LinearLayout.VERTICAL);
    }

    private SpanGridLayout(int maxSpan, int orientation) {
        this.maxSpan = maxSpan;
        this.orientation = orientation;
        // The default sizer gives every item a span of 1, so each row holds maxSpan items.
        this.spanSizer = new SpanSizer() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
    }

    @Override
    protected void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == LinearLayout.VERTICAL) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    protected void layout(boolean changed, int l, int t, int r, int b) {
        if (orientation == LinearLayout.VERTICAL) {
            layoutChildren();
        }
    }

    /**
     * Size reported when there are no items: the exact size for EXACTLY, otherwise 0, so an empty
     * wrap-content grid collapses.
     */
    private int resolveSpecSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = 0;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
        }
        return result;
    }

    private void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getItemCount();
        if (childCount == 0) {
            int width = resolveSpecSize(widthMeasureSpec);
            int height = resolveSpecSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            return;
        }

        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            int specSize = MeasureSpec.getSize(widthMeasureSpec);
            // Integer column width; for example, 1000 px over 3 columns gives 333, leaving 1 px
            // unused at the right.
            int spanWith = specSize / maxSpan;
            int remainingSpan = maxSpan;
            int lineStartIndex = 0;
            int itemCountLine = 0;
            int totalHeight = 0;
            for (int i = 0; i < childCount; i++) {
                int spanSize = spanSizer.getSpanSize(i);
                // A span wider than a whole row can never be placed, so it is rejected with
                // IllegalStateException.
                if (spanSize > maxSpan) {
                    throw new IllegalStateException("child: " + i + " spanSize>maxSpanSize");
                }
                // A full remaining span means the previous row has just closed, so item i opens a
                // new row.
                if (remainingSpan == maxSpan) {
                    lineStartIndex = i;
                    itemCountLine = 0;
                }
                if (remainingSpan >= spanSize) {
                    getItemDecorationInsets(i);
                    remainingSpan -= spanSize;
                    itemCountLine++;
                }

                // Closes the row when the next item's span exceeds what is left, or at the last
                // item. With maxSpan 3 and spans 1, 1, 2, the row closes after item 1 (1 left,
                // which is less than 2), and item 2 forms its own row.
                if (i < childCount - 1 ? remainingSpan < spanSizer.getSpanSize(i + 1) : i == childCount - 1) {
                    int lineHeight = 0;
                    // Children are measured only once their row is known, each at an exact width
                    // of its columns minus its horizontal insets; the row takes the height of its
                    // tallest child plus that child's vertical insets.
                    for (int j = lineStartIndex; j < lineStartIndex + itemCountLine; j++) {
                        View child = getChildAt(j);
                        Rect decorationInsets = getItemDecorationInsets(j);
                        int childWidth = spanWith * spanSizer.getSpanSize(j)
                                - decorationInsets.left - decorationInsets.right;
                        if (childWidth < 0) {
                            childWidth = 0;
                        }
                        measureChild(child,
                                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                                heightMeasureSpec);
                        lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
                                + decorationInsets.top + decorationInsets.bottom);
                    }
                    totalHeight += lineHeight;
                    remainingSpan = maxSpan;
                }
            }
            // In exact mode the given width is kept, and the height is the sum of the row heights.
            setMeasuredDimension(specSize, totalHeight);
        } else {
            int remainingSpan = maxSpan;
            int lineStartIndex = 0;
            int itemCountLine = 0;
            int totalWith = 0;
            int totalHeight = 0;
            for (int i = 0; i < childCount; i++) {
                int spanSize = spanSizer.getSpanSize(i);
                if (spanSize > maxSpan) {
                    throw new IllegalStateException("child: " + i + " spanSize>maxSpanSize");
                }
                if (remainingSpan == maxSpan) {
                    lineStartIndex = i;
                    itemCountLine = 0;
                }
                if (remainingSpan >= spanSize) {
                    remainingSpan -= spanSize;
                    itemCountLine++;
                }
                // Uses the same row break as the exact-width pass, so rows match the ones layout
                // will build.
                if (i < childCount - 1 ? remainingSpan < spanSizer.getSpanSize(i + 1) : i == childCount - 1) {
                    int lineWith = 0;
                    int lineHeight = 0;
                    for (int j = lineStartIndex; j < lineStartIndex + itemCountLine; j++) {
                        View child = getChildAt(j);
                        Rect decorationInsets = getItemDecorationInsets(j);
                        int childWidthSpec = widthMeasureSpec;
                        // AT_MOST caps each child at its share of the available width, clamped at
                        // 0 after insets; UNSPECIFIED passes the parent's spec through unchanged.
                        if (specMode == MeasureSpec.AT_MOST) {
                            int childWidth = MeasureSpec.getSize(widthMeasureSpec) / maxSpan * spanSizer.getSpanSize(j)
                                    - decorationInsets.left - decorationInsets.right;
                            childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(childWidth, 0), MeasureSpec.AT_MOST);
                        }
                        measureChild(child, childWidthSpec, heightMeasureSpec);
                        lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
                                + decorationInsets.top + decorationInsets.bottom);
                        // A row's width is the sum of its children's measured widths plus insets,
                        // and the grid takes the widest row.
                        lineWith += (child.getMeasuredWidth() + decorationInsets.left + decorationInsets.right);
                    }
                    totalHeight += lineHeight;
                    totalWith = Math.max(lineWith, totalWith);
                    remainingSpan = maxSpan;
                }
            }

            setMeasuredDimension(totalWith, totalHeight);
        }

    }

    /**
     * Uses the same row-breaking rules as measure, so both passes agree on which children share a
     * row; any change to one must be made to the other.
     */
    private void layoutChildren() {
        int childCount = getItemCount();
        if (childCount == 0) {
            return;
        }
        int remainingSpan = maxSpan;
        int lineStartIndex = 0;
        int itemCountLine = 0;
        int currentHeight = 0;
        for (int i = 0; i < childCount; i++) {
            int spanSize = spanSizer.getSpanSize(i);
            if (remainingSpan == maxSpan) {
                lineStartIndex = i;
                itemCountLine = 0;
            }
            if (remainingSpan >= spanSize) {
                remainingSpan -= spanSize;
                itemCountLine++;
            }
            if (i < childCount - 1 ? remainingSpan < spanSizer.getSpanSize(i + 1) : i == childCount - 1) {
                int lineHeight = 0;
                int right = 0;
                for (int j = lineStartIndex; j < lineStartIndex + itemCountLine; j++) {
                    View child = getChildAt(j);
                    Rect decorationInsets = getItemDecorationInsets(j);
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
                            + decorationInsets.top + decorationInsets.bottom);

                    // The first child of a row starts at its own left inset; each later child
                    // starts at the previous child's right edge plus that child's right inset plus
                    // its own left inset.
                    int left = j == lineStartIndex ? decorationInsets.left : (right + decorationInsets.left);
                    // Children are top-aligned in the row, offset only by their own top inset.
                    int top = decorationInsets.top + currentHeight;
                    int lineRight = left + child.getMeasuredWidth();
                    int bottom = top + child.getMeasuredHeight();
                    child.layout(left, top, lineRight, bottom);
                    right = left + (child.getMeasuredWidth() + decorationInsets.right);
                }
                // The next row starts below the tallest child of this row, including that child's
                // vertical insets.
                currentHeight += lineHeight;
                remainingSpan = maxSpan;
            }
        }
    }

}
