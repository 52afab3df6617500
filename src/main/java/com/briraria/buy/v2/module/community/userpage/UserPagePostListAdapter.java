/*
 * Feeds a user's posts to a vertical list with load-more enabled from construction. Each bound
 * holder gets its position and the activity's click listener, so taps report an index that the
 * activity looks up with getItem.
 */
package com.briraria.buy.v2.module.community.userpage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.PostHolder;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;

public class UserPagePostListAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean> {

    private OnItemClickListener onItemClickListener;

    public UserPagePostListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
    }

    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // Set on every bind because recycled holders are reused for other positions.
        holder.position = position;
        holder.onPostItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only re-exports the PostHolder callback, so the activity implements one type to handle post
     * taps.
     */
    public interface OnItemClickListener extends PostHolder.OnPostItemClickListener{

    }
}
