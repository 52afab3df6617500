/*
 * Paints a thin line in the default divider colour under each visible child of a RecyclerView, on
 * top of the items, with optional left and right insets. The adapter's last item gets no line.
 * With load-more on, the last two attached children get none either.
 */
package com.briraria.buy.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;

import org.utils.base.view.Dimens;

public class DividerOverDecoration extends RecyclerView.ItemDecoration {

    private boolean isLoadMore;
    private Paint mPaint;

    public DividerOverDecoration(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        mPaint = new Paint();
    }

    /**
     * Defaults to load-more mode, which leaves the bottom two children without lines.
     */
    public DividerOverDecoration() {
        this(true);
    }


    private int leftMargin = 0;
    private int rightMargin = 0;

    public void setMargin(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        mPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.divider_default));
        int count = parent.getChildCount();
        Context context = parent.getContext();

        // The line thickness is the thin divider dimension passed through Dimens.px and is used as
        // the rectangle height.
        int height = Dimens.px(context, context.getResources().getDimensionPixelSize(R.dimen.divider_height_thin));

        for (int i = 0; i < count; i++) {
            // Skipping goes by child index, not adapter position: with 10 children attached,
            // indexes 8 and 9 get no line, whatever items they show.
            if (i >= count - 2 && isLoadMore) {
                continue;
            }

            View view = parent.getChildAt(i);

            if (view.getVisibility() == View.GONE) {
                continue;
            }
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                // The rectangle starts at the child's bottom edge and extends downward by the line
                // height. onDrawOver reserves no space, so the line covers the top of whatever
                // lies below.
                c.drawRect(view.getLeft() + leftMargin, view.getBottom(), view.getRight() - rightMargin, view.getBottom() + height, mPaint);
            }
        }
    }
}
