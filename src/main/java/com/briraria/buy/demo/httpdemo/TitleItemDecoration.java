/*
 * Draws grouped section headers in a RecyclerView. titleAt finds rows whose index tag differs from
 * the row before, getItemOffsets reserves a strip above those rows, and onDraw paints a gray bar
 * with the tag into that strip. It reads positions from the same list the adapter shows, so that
 * list must stay in the adapter's order.
 */
package com.briraria.buy.demo.httpdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Draws a title bar with the bean's index tag above the first row of each group of equal tags.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final List<ItemDecorationDemoListActivity.TemplateBean> mDatas;
    private final int mTitleHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleItemDecoration(Context context, List<ItemDecorationDemoListActivity.TemplateBean> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // Header height is 30 dp and text size is 16 dp. At density 3.0 that is 90 px and 48 px.
        mTitleHeight = (int) (30 * density);
        mPaint.setTextSize(16 * density);
    }

    /** Tag of the row at position if it starts a new group, else null. */
    private String titleAt(int position) {
        // This check also covers NO_POSITION (-1), which is returned for views with no adapter
        // position.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        String tag = mDatas.get(position).getBaseIndexTag();
        // With tags A, A, B, row 0 gives A, row 1 gives null and row 2 gives B.
        return position == 0 || !TextUtils.equals(tag, mDatas.get(position - 1).getBaseIndexTag()) ? tag : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, titleAt(parent.getChildAdapterPosition(view)) != null ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(child));
            if (title != null) {
                int bottom = child.getTop();
                mPaint.setColor(Color.LTGRAY);
                c.drawRect(parent.getPaddingLeft(), bottom - mTitleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mPaint);
                mPaint.setColor(Color.DKGRAY);
                // The text is inset by half the header height, and its baseline sits a third of
                // the height above the row top.
                c.drawText(title, parent.getPaddingLeft() + mTitleHeight / 2f, bottom - mTitleHeight / 3f, mPaint);
            }
        }
    }
}
