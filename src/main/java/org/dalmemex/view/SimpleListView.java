/*
 * Vertical LinearLayout that shows one view per adapter item. setAdapter, or the adapter's
 * notifySetChanged, removes all children and creates, binds and adds a new holder for each item.
 * It has no layout manager and no attach or detach hooks, and every constructor forces vertical
 * orientation.
 */
package org.dalmemex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.dalmemex.view.adapter.AdapterDataObservable;
import org.dalmemex.view.adapter.AdapterDataObserver;
import org.dalmemex.view.adapter.ViewHolder;

public class SimpleListView extends LinearLayout {

    private Adapter mAdapter;
    private DataObserver mDataObserver;

    public SimpleListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SimpleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SimpleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    private void restList() {
        removeAllViews();
        invalidate();
    }

    private void refreshList() {
        // An empty adapter leaves the list with no children.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            int viewType = mAdapter.getViewType(i);
            // A new holder is created for every item on every rebuild; none are recycled.
            ViewHolder holder = mAdapter.onCreateHolder(this, viewType);
            mAdapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public void setAdapter(Adapter adapter) {
        // A null adapter is ignored and the current one stays.
        if (adapter == null) {
            return ;
        }
        if (mAdapter != null) {
            // The previous adapter stops notifying this list before the new one is registered.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mDataObserver = new DataObserver();
        mAdapter.registerDataSetObserver(mDataObserver);
        restList();
        refreshList();
    }

    public Adapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * Subclasses give the count, create holders and bind them; notifySetChanged rebuilds every
     * list registered on this adapter.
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

        public abstract void onBindViewHolder(VH holder, int i);

        public abstract VH onCreateHolder(final ViewGroup parent, int viewType);
    }

    /**
     * Inner class, so each change notice rebuilds this list from the current adapter.
     */
    class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            restList();
            refreshList();
        }
    }

}
