package com.briraria.buy.module.community.userpage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.briraria.buy.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

/**
 * The user's own posts, paged.
 */
class UserPagePostListAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean> {
    private PostHolder.OnPostItemClickListener onItemClickListener;

    public UserPagePostListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
    }

    public void setOnItemClickListener(PostHolder.OnPostItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }
}
