/*
 * RecyclerView holder that can turn its position in the whole adapter into a position inside the
 * cell that owns it.
 */
package org.dalmemex.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 代表一个 {@link RecyclerViewCell} 子类中 onBindViewHolder 或者 onCreateViewHolder 中获取的的Holder
 */

public class CellHolder extends RecyclerView.ViewHolder {
    ViewCellAdapter ownerAdapter;
    public CellHolder(View itemView) {
        super(itemView);
    }

    /**
     * 获得adapter对于当前holder的实际使用的位置
     *
     * @return position
     */
    public int getCellAdapterPosition() {
        // NO_POSITION is returned while the holder has no adapter position or no owning adapter;
        // otherwise the owner converts it.
        if (getAdapterPosition() == RecyclerView.NO_POSITION || ownerAdapter == null) {
            return RecyclerView.NO_POSITION;
        }
        return ownerAdapter.getCellInnerPosition(getAdapterPosition());
    }
}
