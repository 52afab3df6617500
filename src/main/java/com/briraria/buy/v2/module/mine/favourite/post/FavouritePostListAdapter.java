/*
 * Adapter for the favourite post list, built on SimpleCellListAdapter with PostHolder cells and
 * PostItemBean items. Its constructor sets a vertical linear layout, spaced dividers and
 * load-more. Each bind hands the holder its position, the activity's click listener and the item,
 * so taps can be traced back to a list position.
 */
package com.briraria.buy.v2.module.mine.favourite.post;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;

class FavouritePostListAdapter extends
        SimpleCellListAdapter<PostHolder, PostItemBean> {
    /**
     * Adds no methods to PostHolder's listener and only gives the activity a listener type named
     * for this adapter.
     */
    interface OnItemClickListener extends PostHolder.OnPostItemClickListener {
    }

    private OnItemClickListener onItemClickListener;

    public FavouritePostListAdapter(Context context) {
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
        // Position, listener and model are all set again on every bind, because a holder is reused
        // for different rows as the list scrolls.
        holder.position = position;
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
