/*
 * GridLayout that fills itself from an adapter, by the same rebuild-everything scheme as the
 * flexbox view. Each set of the adapter, layout manager or column count, and each change notice,
 * removes all children and adds one new bound view per item. Before every measure each child gets
 * params from the LayoutManager or, without one, from row-major placement by position. The column
 * count defaults to 3.
 */
package org.dalmemex.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.dalmemex.view.adapter.AdapterDataObservable;
import org.dalmemex.view.adapter.AdapterDataObserver;
import org.dalmemex.view.adapter.ViewHolder;

public class SimpleGridView extends GridLayout {

    private LayoutManager layoutManager;
    private Adapter mAdapter;

    private DataObserver mDataObserver;
    private static final String TAG = "SimpleGridView";
    private static final boolean DEBUG = false;

    public SimpleGridView(Context context) {
        super(context);
        // Calls super directly to skip this class's override, which would start a rebuild in the
        // middle of construction.
        super.setColumnCount(3);
    }

    public SimpleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getColumnCount() gives 0, not UNDEFINED, when the XML declares no column count.
        if (getColumnCount() <= 0) {
            super.setColumnCount(3);
        }
    }



    public SimpleGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getColumnCount() <= 0) {
            super.setColumnCount(3);
        }
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        restList();
        refreshList();
    }

    @Override
    public void setColumnCount(int columnCount) {
        // Changing the column count moves every cell, so the children are rebuilt.
        super.setColumnCount(columnCount);
        restList();
        refreshList();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Params are reapplied before every measure so placement follows the current column count.
        setChildLayoutParam();
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.onDetachedFromGridLayout(this);
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        this.mAdapter = adapter;
        this.mDataObserver = new DataObserver();
        this.mAdapter.registerDataSetObserver(mDataObserver);
        this.mAdapter.onAttachedToGridLayout(this);
        restList();
        refreshList();
    }

    private void setChildLayoutParam() {
        if (layoutManager != null) {
            layoutManager.onBeginChanged(this);
        }
        for (int i = 0; i< getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            LayoutParams layoutParams = null;
            // Without a manager every child gets the default row-major cell.
            if (layoutManager == null) {
                layoutParams = generateDefaultItemLayoutParams(i);
            } else {
                layoutParams = layoutManager.generateItemLayoutParams(this, i);
            }

            child.setLayoutParams(layoutParams);
        }
    }


    private void refreshList(){
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int size = mAdapter.getCount();
        for (int i = 0; i< size; i++) {
            int viewType = mAdapter.getViewType(i);

            ViewHolder holder = mAdapter.onCreateHolder(this,viewType);
            mAdapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
        requestLayout();
    }

    /**
     * Row-major cell for a position: with 3 columns, position 7 gives row 2 and column 1. The
     * column count must be positive, since zero divides by zero.
     */
    public LayoutParams generateDefaultItemLayoutParams(int position) {
        LayoutParams layoutParams = null;
        int rowIndex = position / getColumnCount();
        int columnIndex = position % getColumnCount();
        layoutParams = new LayoutParams(spec(rowIndex), spec(columnIndex));
        return layoutParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            mAdapter.onDetachedFromGridLayout(this);
        }
    }

    private void restList() {
        removeAllViews();
        invalidate();
    }

    public static abstract class LayoutManager {
        public void onBeginChanged(SimpleGridView gridLayout) {

        }

        public int getRowCount(SimpleGridView gridView) {
            // Needs an adapter to be set. It divides rounding up: 7 items in 3 columns gives 2 + 1
            // = 3 rows, and 6 items gives 2.
            int count = gridView.getAdapter().getCount();
            if (count == 0) {
                return 0;
            }

            if (count % gridView.getColumnCount() != 0) {
                return count / gridView.getColumnCount() + 1;
            }
            return count / gridView.getColumnCount();
        }

        abstract public LayoutParams generateItemLayoutParams(SimpleGridView gridLayout, int childPosition);
    }

    /**
     * Inner class, so each change notice rebuilds this grid from the adapter.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            restList();
            refreshList();
        }
    }

    /**
     * Subclasses give the count, create holders and bind them; notifySetChanged rebuilds every
     * grid registered on this adapter.
     */
    public static abstract class Adapter<VH extends ViewHolder> {

        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public void registerDataSetObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public void notifySetChanged() {
            mObservable.notifyChanged();
        }

        public abstract int getCount();

        public int getViewType(int i) {
            return 0;
        }

        public void onAttachedToGridLayout(SimpleGridView gridLayout) {

        }

        public void onDetachedFromGridLayout(SimpleGridView gridLayout) {

        }

        public abstract void onBindViewHolder(VH holder, int i);

        public abstract VH onCreateHolder(final ViewGroup parent, int viewType);
    }
}
