/*
 * Turns post items into PostHolder rows in a vertical list, with spacing dividers between rows and
 * load-more paging turned on. Each bind gives the holder its position and the click listener. A
 * tap then reports the adapter position, which the activity uses to look up the item.
 */
package com.briraria.buy.v2.module.community.circle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;

class ListAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean>{

    private OnItemClickListener onItemClickListener;

    public ListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
        setItemDecoration(new SpaceDividerDecoration(true));
    }

    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // The position and the listener are set again on every bind, because a holder is reused
        // for different rows.
        holder.position = position;
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Adds nothing to PostHolder's listener; it gives the activity one type to implement for this
     * adapter.
     */
    interface  OnItemClickListener extends PostHolder.OnPostItemClickListener{

    }
}
