/*
 * Base class for one section of a ViewCellAdapter list. It reports its item count and builds and
 * binds holders for positions local to the section. It sends change notices through the notifier
 * that CellManager.addCell installs and removeCell clears.
 */
package org.dalmemex.widget.recyclerview;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class CellAdapter<VH extends RecyclerView.ViewHolder> implements CellItem {
    String typeKey;
    AdapterNotifier notifier;

    /**
     * Each notify method does nothing while the cell is not added, because notifier is null then.
     */
    public final void notifyChanged() {
        if (notifier != null) {
            notifier.notifyDataSetChanged();
        }
    }

    public final void notifyRangeChanged(int positionStart, int itemCount) {
        if (notifier != null) {
            notifier.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public final void notifyRangeInserted(int positionStart, int itemCount) {
        if (notifier != null) {
            notifier.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Must stay within ±0xffff, because the value is packed into the low 16 bits of the view type
     * and comes back, sign kept, as itemId in createViewHolder.
     */
    @IntRange(from = -0xffff, to = 0xffff)
    public int getItemId(int position) {
        return 0;
    }

    public abstract int getItemCount();

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemId);
    public abstract void bindViewHolder(VH holder, int position);

    public void onAdded() {
    }

    public void onRemoved() {

    }

    public void attach(RecyclerView recyclerView) {

    }

    public void detach(RecyclerView recyclerView) {

    }
}
