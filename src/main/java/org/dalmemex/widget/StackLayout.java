/*
 * Stacks items in a single column from top to bottom, with each child's width capped by the
 * parent's width and each item's decoration insets added around it. measureChildren measures every
 * child, fixes its final exact size and totals the height. layoutChildren then places the children
 * one below another using those sizes, so it relies on a prior measure pass. Both steps act only
 * for the vertical orientation, which is the one the public constructor sets.
 */
package org.dalmemex.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

public class StackLayout extends ConfigurableViewGroup.LayoutManager {

    private int orientation;

    public StackLayout() {
        this(LinearLayout.VERTICAL);
    }

    private StackLayout(int orientation) {
        this.orientation = orientation;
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

    private void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getItemCount();
        // With no items, the size is the exact spec size, or 0 for any other mode.
        if (childCount == 0) {
            int width = resolveSpecSize(widthMeasureSpec);
            int height = resolveSpecSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            return;
        }

        int totalHeight = 0;
        int totalWith = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The first pass lets the child choose its size under the parent's own specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            Rect decorationInsets = getItemDecorationInsets(i);
            int width;
            switch (specMode) {
                case MeasureSpec.EXACTLY:
                case MeasureSpec.AT_MOST:
                    // Caps the width at the available width, then removes the horizontal insets:
                    // with spec 300, a child measuring 320 and insets of 8 and 8, the result is
                    // 284, so with its insets the child fills 300. Under UNSPECIFIED the measured
                    // width is kept and the insets are not subtracted.
                    width = Math.min(child.getMeasuredWidth(), specSize)
                            - decorationInsets.left - decorationInsets.right;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    width = child.getMeasuredWidth();
                    break;
                default:
                    width = 0;
                    break;
            }
            if (width < 0) {
                width = 0;
            }

            // The second pass fixes the child at that width and at its first-pass height.
            child.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            totalHeight += child.getMeasuredHeight() + decorationInsets.top + decorationInsets.bottom;
            totalWith = Math.max(totalWith, child.getMeasuredWidth() + decorationInsets.left + decorationInsets.right);

        }
        // Only EXACTLY keeps the parent's width; AT_MOST and UNSPECIFIED use the widest child plus
        // its insets.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                specSize = totalWith;
                break;
            default:
                return;
        }

        setMeasuredDimension(specSize, totalHeight);
    }

    private void layoutChildren() {
        int childCount = getItemCount();
        if (childCount == 0) {
            return;
        }
        int top = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Rect decorationInsets = getItemDecorationInsets(i);
            // Each child starts at its own left inset; top moves past the previous child's bottom
            // inset, then past this child's top inset.
            int left = decorationInsets.left;
            top += decorationInsets.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + decorationInsets.bottom;
        }
    }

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

}
