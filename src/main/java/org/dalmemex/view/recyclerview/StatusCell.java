/*
 * Whole-row status item for ViewCellAdapter whose enabled state is reported to the host so it can
 * update item decorations; it also reads the host's total count and decoration list.
 */
package org.dalmemex.view.recyclerview;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class StatusCell<VH extends RecyclerView.ViewHolder> {
    boolean isEnable = false;

    ViewCellAdapter mHostAdapter;

    RecyclerView mRecyclerView;

    public void setEnable(boolean enable) {
        // The host is told only on a real change; before a host is set, only the flag is stored.
        if (isEnable != enable) {
            isEnable = enable;
            if(mHostAdapter!= null) {
                mHostAdapter.notifyChangedDataItemDecoration(enable);
            }
        }
    }

    /**
     * 没有宿主适配器时返回 -1
     * @return 返回当前在上下文单元对象中类似于 getItemCount() 方法 但是统计个数不一样
     */
    public final int getTotalCount() {
        return mHostAdapter == null ? -1 : mHostAdapter.getTotalCount();
    }

    protected List<RecyclerView.ItemDecoration> getItemDecorations() {
        // Needs a host adapter and returns the host's own list, so changes to it affect the host.
        return mHostAdapter.mItemDecorations;
    }


    public int getSpan(int spanCount, int position) {
        // By default the item spans every column, filling a whole grid row.
        return spanCount;
    }

    protected abstract void onBindViewHolder(VH holder, int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);


    /**
     * 跟 {@link android.support.v7.widget.RecyclerView.Adapter} 一样可以设定多种
     * ViewType 默认为 0.
     *
     * @param position 当前位置
     * @return 返回ViewType的类型
     */
    @IntRange(from = -31, to = 31)
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract int getCount();
}
