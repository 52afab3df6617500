/*
 * Adapts PostItemBean items to PostHolder rows in a vertical list, with load-more enabled and
 * space dividers that include one above the first row. The activity's click listener is handed to
 * each holder when it is bound.
 */
package com.briraria.buy.module.community.circle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.briraria.buy.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

class PostListAdapter extends SimpleCellListAdapter<PostHolder,PostItemBean> {


    private OnItemClickListener onItemClickListener;

    public PostListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
        SpaceDividerDecoration spaceDividerDecoration = new SpaceDividerDecoration(true);
        spaceDividerDecoration.setHasTopSpace(true);
        setItemDecoration(spaceDividerDecoration);
    }


    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater,parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // Set on every bind, before bindModel, because a holder can be reused for another
        // position; a null listener is passed through unchanged.
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * Adds nothing to PostHolder.OnPostItemClickListener; it lets the activity implement the post
     * and avatar callbacks under this adapter's name.
     */
    interface OnItemClickListener extends PostHolder.OnPostItemClickListener{


    }



}
