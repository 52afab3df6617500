/*
 * Reserves vertical gaps between RecyclerView items through item offsets. Every item gets the set
 * left and right margins and, by default, a bottom gap of the small spacing. The first position
 * may also get the same gap on top. With load-more on, the last two adapter positions get no
 * bottom gap.
 */
package com.briraria.buy.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;

public class SpaceDividerDecoration extends RecyclerView.ItemDecoration {

    private boolean isLoadMore;
    private boolean hasTopSpace;
    private int marginLeft;
    private int marginRight;

    /**
     * The only constructor; hasTopSpace starts false and both margins start at 0 until their
     * setters run.
     */
    public SpaceDividerDecoration(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void setHasTopSpace(boolean hasTopSpace) {
        this.hasTopSpace = hasTopSpace;
    }

    public void setMargin(int marginLeft, int marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spacingHalf = parent.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Position 0 is checked before the load-more rule, so the first item keeps its bottom gap
        // even in a list of one or two items.
        if (childAdapterPosition == 0) {
            if (hasTopSpace) {
                // With top space, the first item gets the spacing above and below, so the list
                // starts with one gap.
                outRect.set(marginLeft, spacingHalf, marginRight, spacingHalf);
            } else {
                outRect.set(marginLeft, 0, marginRight, spacingHalf);

            }

        } else {
            if (isLoadMore) {
                int lastPosition = parent.getAdapter().getItemCount() - 1;
                // With 12 items, lastPosition is 11, so positions 10 and 11 get no bottom gap.
                if (childAdapterPosition >= lastPosition - 1) {
                    outRect.set(marginLeft, 0, marginRight, 0);
                } else {
                    outRect.set(marginLeft, 0, marginRight, spacingHalf);
                }
            } else {
                outRect.set(marginLeft, 0, marginRight, spacingHalf);
            }
        }
    }
}
