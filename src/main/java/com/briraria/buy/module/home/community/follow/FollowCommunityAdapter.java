/*
 * Adapts the followed-posts feed into a vertical list of PostHolder rows, with an empty-page
 * status view, spacing dividers and load-more turned on at construction. The click listener given
 * by the fragment is pushed into each holder as it binds.
 */
package com.briraria.buy.module.home.community.follow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.briraria.buy.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.status.DefaultEmptyPageView;

class FollowCommunityAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean> {
    private OnItemClickListener onItemClickListener;

    public FollowCommunityAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        // The empty page keeps its default content, since onStatusViewCreated adds nothing.
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {

            }
        });
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // Holders are recycled, so the listener is reassigned on every bind. If no listener was
        // set, the holder receives null.
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }


    /**
     * Adds nothing to PostHolder's listener. It gives callers a package-level type to implement
     * for this adapter.
     */
    interface OnItemClickListener extends PostHolder.OnPostItemClickListener {

    }
}
