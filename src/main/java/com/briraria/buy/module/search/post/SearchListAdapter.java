/*
 * Adapter for post search results, built on SimpleCellListAdapter. It sets up a vertical list with
 * spacing dividers, turns load-more on, and adds an empty page with a no-results icon and text.
 * Each row is a PostHolder with its top marker turned off and with the click listener passed on.
 */
package com.briraria.buy.module.search.post;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.briraria.buy.R;
import com.briraria.buy.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.status.DefaultEmptyPageView;

class SearchListAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean> {
    /**
     * Extending PostHolder's listener lets the fragment implement a single interface that covers
     * both post taps and avatar taps.
     */
    interface OnItemClickListener extends PostHolder.OnPostItemClickListener{}
    private OnItemClickListener onItemClickListener;

    public SearchListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
        addStatusView(new DefaultEmptyPageView(){
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                setText(R.string.empty_page_no_query);
            }
        });
    }

    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new PostHolder(inflater,container);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // The listener is assigned again on every bind because holders are reused. A listener set
        // later reaches each row when that row is next bound.
        holder.onPostItemClickListener = onItemClickListener;
        holder.setShowTop(false);
        holder.bindModel(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
