package com.briraria.buy.v2.view.listener;

/**
 * <p>
 * 用于通过位置来快速点击事件
 * @see com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter
 * 当RecyclerView的每个ViewHolder仅为item时可以使用该接口
 * 必须该接口对应唯一的ViewHolder，因为Cell的ViewType为0
 */

public interface OnAdapterLongClickListener {

    /**
     * The position passed is the one captured at bind time, counted within the item cell rather
     * than the whole adapter.
     */
    void onAdapterLongItemClick(int position);
}
