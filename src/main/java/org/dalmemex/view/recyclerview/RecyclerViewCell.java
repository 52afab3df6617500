/*
 * One section of items inside ViewCellAdapter, working much like an adapter of its own: subclasses
 * give the count, view types, spans and the create and bind steps. Each notify method adds the
 * cell's start position, taken from the host, to a position inside the cell and passes the result
 * to the host. Before a host is set, every notify call returns without effect.
 */
package org.dalmemex.view.recyclerview;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * @param <VH> ViewHolder的子类
 *             <p>
 *             RecyclerViewCell 是表示 {@link ViewCellAdapter} 的单元子类
 *             类似于
 *             {@link android.support.v7.widget.RecyclerView.Adapter}
 */
public abstract class RecyclerViewCell<VH extends RecyclerView.ViewHolder> {
    protected abstract void onBindViewHolder(VH holder, int position);

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract int getCount();

    /**
     * Set by ViewCellAdapter in this package; null until the cell is added to a host.
     */
    ViewCellAdapter mHostAdapter;
    String name;
    public RecyclerViewCell(){

    }

    /**
     * 跟 {@link android.support.v7.widget.RecyclerView.Adapter} 一样可以设定多种
     * ViewType 默认为 0.
     *
     * @param position 当前位置
     * @return 返回ViewType的类型
     */
    @IntRange(from = -0x7F, to = 0x7F)
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * By default an item takes one of the spanCount columns.
     */
    @IntRange(from = 1)
    public int getSpan(int spanCount, int position) {
        return 1;
    }


    /**
     * 通知整个 RecyclerView Data Set 变化(也是整个 Adapter)
     */
    public final void notifyCenterDataSetChanged() {
        if (mHostAdapter == null) {
            return;
        }
        mHostAdapter.notifyDataSetChanged();
    }


    /**
     * 通知当前类的单元中所有Item 变化
     */
    public final void notifyItemChanged() {
        // Covers positions 0 to getCount() - 1 of this cell; e.g. a cell starting at 5 with 3
        // items reports the range (5, 3) to the host.
        notifyItemChangedRange(0, getCount());
    }

    /**
     * 通知当前类的单元中对应的Item 变化
     *
     * @param position 当前类的单元的position
     */
    public final void notifyItemChanged(int position) {
        notifyItemChangedRange(position, 1);
    }

    /**
     * 通知当前类的单元中对应的Item 范围变化
     *
     * @param positionStart 从哪个position开始
     * @param itemCount     变化的数量
     */
    public final void notifyItemChangedRange(int positionStart, int itemCount) {
        if (mHostAdapter == null) {
            return;
        }
        // Example: a cell starting at 10 with positionStart 2 reports host position 12.
        mHostAdapter.notifyItemRangeChanged(findCellAdapterPosition() + positionStart, itemCount);
    }


    /**
     * 通知当前类的单元中对应的Item 插入
     *
     * @param position 插入的position
     */
    public final void notifyItemInserted(int position) {
        notifyItemRangeInserted(position, 1);
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (mHostAdapter == null) {
            return;
        }
        mHostAdapter.notifyItemRangeInserted(findCellAdapterPosition() + positionStart, itemCount);
    }

    public final void notifyItemRemoved(int position) {
        notifyItemRangeRemoved(position, 1);
    }

    public final void notifyItemRangeRemoved(int startPosition, int itemCount) {
        if (mHostAdapter == null) {
            return;
        }
        mHostAdapter.notifyItemRangeRemoved(findCellAdapterPosition() + startPosition, itemCount);
    }

    /**
     * Gives -1 without a host, but each notify method checks the host first, so this -1 is never
     * added to a position.
     */
    private int findCellAdapterPosition() {
        if (mHostAdapter == null) {
            return -1;
        }
        return mHostAdapter.findCellAdapterPosition(this);
    }
}
