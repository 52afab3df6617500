/*
 * FlexboxLayout that fills itself from an adapter. Setting the adapter or layout manager, or an
 * adapter change notice, removes all children and creates, binds and adds one new view per item.
 * An optional LayoutManager supplies each child's flexbox params, applied to every child before
 * each measure pass. The view registers a DataObserver on the adapter's observable and unregisters
 * it when the adapter is replaced. Attach and detach hooks tell the adapter when it is bound or
 * dropped.
 */
package org.dalmemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;

import org.dalmemex.view.adapter.AdapterDataObservable;
import org.dalmemex.view.adapter.AdapterDataObserver;
import org.dalmemex.view.adapter.ViewHolder;

public class SimpleFlexboxView extends FlexboxLayout {

    private LayoutManager layoutManager;
    private Adapter mAdapter;
    private DataObserver mDataObserver;

    public SimpleFlexboxView(Context context) {
        super(context);
    }

    public SimpleFlexboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFlexboxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Rebuilds the children; the new manager's params take effect on the next measure.
        restList();
        refreshList();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        // A null adapter is ignored and the current one stays.
        if (adapter == null) {
            return;
        }
        // The old adapter is told it left and stops notifying this view.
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Params are reapplied before every measure so the manager always covers the current
        // children.
        setChildLayoutParam();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setChildLayoutParam() {
        if (layoutManager != null) {
            // Called once per pass, before the per-child calls, so a manager can reset per-pass
            // state.
            layoutManager.onBeginChanged(this);
        }
        for (int i = 0; i< getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            FlexboxLayout.LayoutParams layoutParams = null;
            if (layoutManager != null) {
                layoutParams = layoutManager.generateItemLayoutParams(this, i);
            }
            // A null from the manager, or no manager at all, keeps the params the child got from
            // addView.
            if (layoutParams != null) {
                child.setLayoutParams(layoutParams);
            }
        }
    }


    private void refreshList(){
        // An empty adapter leaves the view empty after restList.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int size = mAdapter.getCount();
        for (int i = 0; i< size; i++) {
            int viewType = mAdapter.getViewType(i);
            // A new holder is created for every item on every rebuild; none are recycled.
            ViewHolder holder = mAdapter.onCreateHolder(this,viewType);
            mAdapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
        requestLayout();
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

    /**
     * Subclasses supply per-child params; the begin hook is optional and does nothing by default.
     */
    public static abstract class LayoutManager {
        public void onBeginChanged(SimpleFlexboxView gridLayout) {

        }

        abstract public FlexboxLayout.LayoutParams generateItemLayoutParams(SimpleFlexboxView gridLayout, int childPosition);
    }

    /**
     * Inner class, so each change notice rebuilds this view from the adapter.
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
     * view registered on this adapter.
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
            // Single view type 0 unless overridden.
            return 0;
        }

        public void onAttachedToGridLayout(SimpleFlexboxView gridLayout) {

        }

        public void onDetachedFromGridLayout(SimpleFlexboxView gridLayout) {

        }

        public abstract void onBindViewHolder(VH holder, int i);

        public abstract VH onCreateHolder(final ViewGroup parent, int viewType);
    }
}
