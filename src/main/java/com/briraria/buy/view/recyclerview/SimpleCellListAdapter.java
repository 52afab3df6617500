/*
 * Base for a single-list screen. It owns a DefaultRecyclerViewAdapter holding one DefaultCell
 * whose rows come from a list, and subclasses only create and bind holders. updateSource replaces
 * the data and restarts paging, while updateMore appends a page. Both call prepare before the list
 * changes and notifySuccess after, which picks the status page or footer state.
 */
package com.briraria.buy.view.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.listener.OnAdapterLongClickListener;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.StatusView;

import java.util.List;

import org.dalmemex.view.recyclerview.CellHolder;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

public abstract class SimpleCellListAdapter<VH extends CellHolder, ItemModel> {

    private DefaultCell cell;

    private DefaultRecyclerViewAdapter mAdapter;

    private boolean hasItemDecoration = false;

    public SimpleCellListAdapter(Context context) {
        mAdapter = new DefaultRecyclerViewAdapter(context);
        cell = new DefaultCell(this);
        mAdapter.addCell(cell);
    }

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @CallSuper
    public void updateSource(List<ItemModel> list) {
        // Clearing the list before prepare keeps old rows out of the item count it records.
        cell.list = null;
        mAdapter.initPage();
        mAdapter.prepare();
        // The caller's list object is stored, not copied, so updateMore later appends into that
        // same list.
        cell.list = list == null ? null : (List<Object>) list;
        mAdapter.notifySuccess();
    }

    @CallSuper
    public void updateMore(List<ItemModel> list) {
        // Ignored unless load-more is open. An empty page still reaches notifySuccess, so the
        // footer sees zero new rows and switches to NO_MORE.
        if (mAdapter.isLoadMoreOpen()) {
            mAdapter.prepare();
            if (CollectionUtils.sizeOf(list) != 0) {
                cell.list.addAll(list);
            }
            mAdapter.notifySuccess();
        }
    }

    public final void notifyFailure() {
        // Drops the rows before reporting, since the adapter shows the failure page only when
        // getTotalCount is zero.
        cell.list = null;
        mAdapter.notifyFailure();
    }

    public final void notifyLoadMoreFailure() {
        mAdapter.notifyLoadMoreFailure();
    }

    public int getPage(){
        return mAdapter.getPage();
    }

    public void openLoadMore() {
        mAdapter.openLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mAdapter.setOnLoadMoreListener(listener);
    }

    public ItemModel getItem(int position) {
        // Returns null when sizeOf reports zero; otherwise a position past the end throws from
        // List.get.
        return CollectionUtils.sizeOf(cell.list) == 0 ? null : (ItemModel) cell.list.get(position);
    }

    public List<ItemModel> getList() {
        return (List<ItemModel>) cell.list;
    }
    public void addStatusView(StatusView view){
        mAdapter.addStatusView(view);
    }

    public final void notifyStatus(int status) {
        // Clearing the data first also runs notifySuccess; the requested status is then applied on
        // top.
        updateSource(null);
        mAdapter.notifyStatus(status);
    }

    /**
     * Default single view type; override to vary it per position, since DefaultCell forwards this
     * value.
     */
    public int getViewType(int position) {
        return 0;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Only the first decoration is added; later ones are ignored.
        if (!hasItemDecoration) {
            mAdapter.addItemDecoration(decoration);
            hasItemDecoration = true;
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mAdapter.setLayoutManager(layout);
    }

    public int getPageSize() {
        return mAdapter.getPageSize();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        cell.setOnAdapterItemClickListener(listener);
    }

    public void setOnAdapterLongClickListener(OnAdapterLongClickListener listener) {
        cell.setOnAdapterLongClickListener(listener);
    }

    public void setOnPageRefreshListener(OnPageRefreshListener listener) {
        mAdapter.setOnPageRefreshListener(listener);
    }

    public void notifyPageRefresh() {
        mAdapter.notifyPageRefresh();
    }

    public void notifyItemChanged(int position) {
        cell.notifyItemChanged(position);
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void notifyDataItemRemove(int position) {
        // Removing the last row goes through updateSource(null) so the empty state is recomputed.
        // Otherwise the remove notice is followed by a change at the same position, which rebinds
        // the row that moved up.
        if (CollectionUtils.sizeOf(cell.list) == 1) {
            updateSource(null);
        } else {
            cell.list.remove(position);
            cell.notifyItemRemoved(position);
            cell.notifyItemChanged(position);
        }

    }


    public void notifyItemChanged() {
        cell.notifyItemChanged();
    }

    /**
     * Holds the rows and delegates holder creation, binding and view type to the enclosing
     * adapter.
     */
    private static class DefaultCell extends RecyclerViewCell<CellHolder> {
        private List<Object> list;
        private SimpleCellListAdapter mAdapter;


        private OnAdapterItemClickListener onAdapterItemClickListener;

        public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
            this.onAdapterItemClickListener = onAdapterItemClickListener;
        }

        private OnAdapterLongClickListener onAdapterLongClickListener;

        public void setOnAdapterLongClickListener(OnAdapterLongClickListener onAdapterLongClickListener) {
            this.onAdapterLongClickListener = onAdapterLongClickListener;
        }

        public DefaultCell(SimpleCellListAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        protected CellHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(inflater, parent, viewType);
        }

        @Override
        protected void onBindViewHolder(final CellHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, position);
            // Listeners are set on each bind and read getCellAdapterPosition at click time, so a
            // row that shifted after a removal reports its current position.
            if (onAdapterItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdapterItemClickListener.onAdapterItemClick(holder.getCellAdapterPosition());
                    }
                });
            }
            if (onAdapterLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onAdapterLongClickListener.onAdapterLongItemClick(holder.getCellAdapterPosition());
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getCount() {
            // The row count comes from CollectionUtils.sizeOf, which is called with a list that
            // may be null.
            return CollectionUtils.sizeOf(list);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getViewType(position);
        }
    }
}
