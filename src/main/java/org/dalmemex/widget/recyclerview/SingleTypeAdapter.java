/*
 * Adapter for a list served as a single section by CellRouter, which looks it up under typeId <<
 * 8.
 */
package org.dalmemex.widget.recyclerview;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class SingleTypeAdapter<VH extends RecyclerView.ViewHolder> implements CellItem {
    /**
     * Sentinel type ids for which CellRouter reports no items.
     */
    public static int TYPE_NONE = -1;
    public static int TYPE_EMPTY = -2;

    public abstract int getItemCount();

    /**
     * Kept within 0 to 0xff because CellRouter adds it into the low byte of the view type.
     */
    @IntRange(from = 0, to = 0xff)
    public int getSpanSize(int position) {
        return 0;
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindViewHolder(VH holder, int position);

    public void attach(RecyclerView recyclerView){}

}
