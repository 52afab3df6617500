/*
 * Fills a FlexboxLayout with item views in the manner of a list adapter, with subclasses supplying
 * the count, the holders and the binding. setupFlexboxLayout must be called before
 * notifySetChange.
 */
package com.briraria.buy.v2.view;

import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;

import org.dalmemex.view.adapter.ViewHolder;

public abstract class FlexboxHelper<VH extends ViewHolder> {

    private FlexboxLayout flexboxLayout;

    public void setupFlexboxLayout(FlexboxLayout flexboxLayout) {
        this.flexboxLayout = flexboxLayout;
    }

    public int getViewType(int position) {
        return 0;
    }

    /**
     * Rebuilds everything with no reuse: with a count of 3 it removes the old views, then creates,
     * binds and adds holders for positions 0, 1 and 2 in order.
     */
    public void notifySetChange() {

        flexboxLayout.removeAllViews();
        int count = getCount();
        for (int index = 0; index < count; index++) {
            int viewType = getViewType(index);
            VH holder = onCreateViewHolder(flexboxLayout, viewType);
            onBindViewHolder(holder, index);
            flexboxLayout.addView(holder.itemView);

        }
    }

    public abstract int getCount();

    protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(VH holder, int position);


}
