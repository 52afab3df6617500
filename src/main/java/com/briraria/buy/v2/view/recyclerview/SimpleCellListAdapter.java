/*
 * Lets a subclass write only view-holder creation and binding for a list of models. A wrapped
 * DefaultRecyclerViewAdapter, returned by getAdapter(), supplies the status pages and optional
 * paging. The model list lives in one DefaultCell, which forwards create, bind and view-type calls
 * back to this class and reports taps by position. A paged screen calls openLoadMore() and then
 * setOnLoadMoreListener(), reads getPage() before each request, passes the first page to
 * updateSource() and later pages to updateMore(), and reports errors with notifyFailure() or
 * notifyLoadMoreFailure().
 */
package com.briraria.buy.v2.view.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.listener.OnAdapterLongClickListener;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.StatusView;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

/**
 * <p>
 * RecyclerView 加强版Adapter
 * 支持
 * 1.以往的支持,但没有上下拉刷新
 * 2.提供默认的页面状态(加载中，加载空页面等，或自定义的)
 * 3.支持快速的Item点击与长按事件的获得，排除了分辨ViewType与position转换
 */

public abstract class SimpleCellListAdapter<VH extends RecyclerView.ViewHolder, ItemModel> {
    private DefaultRecyclerViewAdapter mAdapter;
    private DefaultCell cell;
    /**
     * Guards setItemDecoration() so that only the first decoration is ever added.
     */
    private boolean hasItemDecoration = false;

    public SimpleCellListAdapter(Context context) {
        mAdapter = new DefaultRecyclerViewAdapter(context);
        cell = new DefaultCell(this);
        // All data rows come from this one cell; the status and footer cells are registered by
        // DefaultRecyclerViewAdapter itself.
        mAdapter.addCell(cell);
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder,int position);

    /**
     * Every row gets type 0 by default. Override this for several layouts; the value returned here
     * is the viewType passed to onCreateViewHolder().
     */
    public int getViewType(int position) {
        return 0;
    }

    /**
     *
     * 更新RecyclerView的数据并刷新界面
     * @param source 新的数据
     */

    @CallSuper
    public void updateSource(List<ItemModel> source) {
        cell.list = null;
        //如果当前的状态不是初始化状态，需要将状态重置为初始化状态(当分页采用上下拉刷新时)
        if(mAdapter.isLoadMoreEnable()) {
            // While paging is active, a new source restarts at page 1, so prepare() treats it as a
            // first page and notifySuccess() redraws the whole list instead of appending.
            mAdapter.initPage();
            mAdapter.prepare();
        }
        // The caller's list object itself is stored, and updateMore() later appends into it, so it
        // must support addAll(). A null source gives a total of 0, which shows the empty page on
        // page 1 or when paging is off.
        cell.list = source == null ? null : (List<Object>) source;
        mAdapter.notifySuccess();
    }

    /**
     * 更多RecyclerView数据(分页使用)
     * @param moreSource 新加载的数据
     */
    public final void updateMore(List<ItemModel> moreSource) {
        // A later page is dropped entirely while load-more is disabled, for example after an empty
        // first page.
        if(mAdapter.isLoadMoreEnable()) {
            // prepare() runs before addAll() so the footer records the row count before the new
            // rows arrive. A prior updateSource() with a non-null list is needed whenever
            // moreSource has items.
            mAdapter.prepare();
            if(CollectionUtils.listSize(moreSource) != 0) {
                cell.list.addAll(moreSource);
            }
            mAdapter.notifySuccess();
        }
    }

    /**
     * 在数据请求失败后调用,以便刷新状态界面为失败状态
     */
    public final void notifyFailure() {
        // Emptying the list first makes the total 0, which is what
        // DefaultRecyclerViewAdapter.notifyFailure() checks before showing the failure page.
        cell.list = null;
        mAdapter.notifyFailure();
    }

    /**
     * 加载更多失败后调用,手动刷新加载更多Cell或加载更多按钮
     */
    public final void notifyLoadMoreFailure() {
        mAdapter.notifyLoadMoreFailure();
    }

    /**
     * 页码获取必须在请求前使用
     *
     * @return 当前页码
     */
    public int getPage() {
        return mAdapter.getPage();
    }

    /**
     * 为当前的SimpleCellListAdapter开启加载更多功能
     */
    public void openLoadMore() {
        mAdapter.openLoadMore();
    }

    /**
     * 设置加载更多的监听器
     * 必须调用openLoadMore()开启加载更多功能之后才能调用该方法
     * @param onLoadMoreListener 加载更多监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mAdapter.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * @param position item位置
     * @return 该位置对应的Model
     */
    public ItemModel getItem(int position) {
        // Returns null when the list is null or empty; otherwise the position must be inside the
        // list, or List.get() throws.
        return CollectionUtils.listSize(cell.list) == 0 ? null : (ItemModel) cell.list.get(position);
    }

    /**
     * 将自定义的StatusView 添加至适配器
     * 框架已经默认创建了加载页面，空页面，网络错误页面
     * @see com.briraria.buy.v2.view.status.DefaultEmptyPageView
     * @see com.briraria.buy.v2.view.status.RefreshPageView
     * @see com.briraria.buy.v2.view.status.NetworkFailurePageView
     * @param statusView 状态View
     */
    public void addStatusView(StatusView statusView) {
        mAdapter.addStatusView(statusView);
    }
   /**
    * 通知UI发生变化
    * @param status 一个指定的状态参数
    * @see StatusView
    *
    */

    public final void notifyStatus(int status) {
        // Clearing the data first runs the success path with an empty list. The requested status
        // then applies, because non-success statuses are shown only when the total is 0.
        updateSource(null);
        mAdapter.notifyStatus(status);
    }

    /**
     * 设置Item的Decoration
     * @param itemDecoration  Item的Decoration
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if(!hasItemDecoration) {
            // Later calls are ignored, even with a different decoration.
            mAdapter.addItemDecoration(itemDecoration);
            hasItemDecoration = true;
        }
    }

    /**
     * 设置数据的布局管理器
     * @param layoutManager 布局管理器
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mAdapter.setLayoutManager(layoutManager);
    }
    /**
     * @return 分页时使用的分页大小
     */
    public int getPageSize() {
        return mAdapter.getPageSize();
    }

    /**
     * 设置Item的点击事件（设置在Item的根布局上）
     * @see OnAdapterItemClickListener 框架内会重写onClickEvent
     *
     */
    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        cell.setOnAdapterItemClickListener(onAdapterItemClickListener);
    }

    /**
     * Item的长按点击事件
     * @see OnAdapterLongClickListener 框架内会重写onLongClickEvent
     *
     */

    public void setOnAdapterLongClickListener(OnAdapterLongClickListener onAdapterLongClickListener) {
        cell.setOnAdapterLongClickListener(onAdapterLongClickListener);
    }

    /**
     * 设置页面刷新监听器
     * @see OnPageRefreshListener  页面刷新监听器
     */
    public void setOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener) {
        mAdapter.setOnPageRefreshListener(onPageRefreshListener);
    }

    /**
     * 通知页面刷新状态
     */
    public void notifyPageRefresh() {
        mAdapter.notifyPageRefresh();
    }
    /**
     * 刷新Item(需要在数据源变化后调用)
     * @param position item布局的位置
     */
    public void notifyItemChanged(int position) {
        cell.notifyItemChanged(position);
    }

    /**
     * 获取底层的Adapter(一般不建议使用)
     * @return 底层的Adapter
     */
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * 移除Item
     * @param position 该Item在数据源中的位置
     */
    public void notifyDataItemRemove(int position) {
        // The position is an index into the data list. It is removed there first so the cell's
        // count already matches when the removal is notified.
        cell.list.remove(position);
        cell.notifyItemRemoved(position);
    }

    /**
     * 当数据源发生局部变化时，需要刷新Cell
     */
    public void notifyItemChanged() {
        cell.notifyItemChanged();
    }

    private static class DefaultCell extends RecyclerViewCell<RecyclerView.ViewHolder> {
        private List<Object> list;
        private OnAdapterItemClickListener onAdapterItemClickListener;
        private OnAdapterLongClickListener onAdapterLongClickListener;
        private SimpleCellListAdapter mAdapter;

        public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
            this.onAdapterItemClickListener = onAdapterItemClickListener;
        }
        public void setOnAdapterLongClickListener(OnAdapterLongClickListener onAdapterLongClickListener) {
            this.onAdapterLongClickListener = onAdapterLongClickListener;
        }

        public DefaultCell(SimpleCellListAdapter adapter) {
            mAdapter = adapter;
        }
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(inflater,parent,viewType);
        }

        @Override
        protected void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            mAdapter.onBindViewHolder(holder,position);
            // Listeners are set at bind time and read the holder's current position on each event,
            // so positions that shift without a rebind are still reported correctly.
            if(onAdapterItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPosition = holder.getAdapterPosition();
                        if(currentPosition != RecyclerView.NO_POSITION) {
                            onAdapterItemClickListener.onAdapterItemClick(currentPosition);
                        }
                    }
                });
            }
            // Listeners are attached only if they are set when the row is bound, so a listener set
            // later reaches only rows bound after that.
            if(onAdapterLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int currentPosition = holder.getAdapterPosition();
                        if(currentPosition != RecyclerView.NO_POSITION) {
                            onAdapterLongClickListener.onAdapterLongItemClick(currentPosition);
                        }
                        // Returning true consumes the long press, so Android does not also deliver
                        // a click for it.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return CollectionUtils.listSize(list);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getViewType(position);
        }
    }


}
