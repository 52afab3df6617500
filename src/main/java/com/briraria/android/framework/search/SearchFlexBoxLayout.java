/*
 * Lays out child tags left to right and wraps them onto a new row when the next tag would pass the
 * content width. setAdapter builds the children from a HotSearchAdapter. onMeasure and onLayout
 * walk the children with the same wrapping rule, so the measured height matches the positions
 * given. Every child carries MarginLayoutParams, which the generate and check overrides ensure and
 * the casts in measure and layout rely on.
 */
package com.briraria.android.framework.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.framework.search.adapter.HotSearchAdapter;

/**
 * 自动换行排列热门搜索标签的布局：标签从左到右排列，一行放不下时换到下一行
 */
public class SearchFlexBoxLayout extends ViewGroup {

    private HotSearchAdapter mAdapter;

    public SearchFlexBoxLayout(Context context) {
        this(context, null);
    }

    public SearchFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置适配器，并按适配器的数据重新生成标签
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(HotSearchAdapter adapter) {
        // Existing tags are always discarded. Later changes to the adapter's data show only after
        // setAdapter is called again.
        mAdapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public HotSearchAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for tags inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A used width of zero is passed, so each child is measured against the whole parent
            // spec, not against the space left in the row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps a tag wider than a row on the current empty row instead of
            // pushing it down. Example: with maxWidth 300 and tag widths 120, 120 and 100, x goes
            // 120 then 240; 240 + 100 > 300 wraps, so the third tag starts row two and the height
            // is row one plus row two.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // Adds the last row, which the loop never closes. With no visible children the height
        // stays 0.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must use the same available width and wrap test as onMeasure, or tags would land outside
        // the measured height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Margins shift the child inside its slot, and the slot width w already includes them.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Used when views from setAdapter carry no params, so the casts to MarginLayoutParams still
     * succeed.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
