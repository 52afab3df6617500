/*
 * Adapter for the search result list: vertical linear layout, space dividers and load more turned
 * on at construction. Each bind gives the PostHolder its position and the current click listener,
 * then binds the item.
 */
package com.briraria.buy.v2.module.community.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;

class SearchListAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean> {

    private OnItemClickListener onItemClickListener;

    public SearchListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
    }


    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // Position and listener are set on every bind because holders are reused for different
        // rows.
        holder.position = position;
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Adds nothing of its own; an implementer supplies PostHolder's post and avatar click
     * callbacks.
     */
    interface OnItemClickListener extends PostHolder.OnPostItemClickListener {

    }
}
