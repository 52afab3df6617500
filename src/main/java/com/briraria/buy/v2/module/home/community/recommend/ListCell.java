/*
 * Holds the post list as one row per post, each bound to a PostHolder with its position and the
 * shared click listener. updateSource replaces the list and updateMore appends a page to it.
 * Neither method notifies the adapter, so the owning adapter has to refresh the view.
 */
package com.briraria.buy.v2.module.home.community.recommend;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.PostHolder;
import com.briraria.buy.v2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class ListCell extends RecyclerViewCell<PostHolder> {
    private List<PostItemBean> list;
    private PostHolder.OnPostItemClickListener onPostItemClickListener;

    public void setOnPostItemClickListener(PostHolder.OnPostItemClickListener onPostItemClickListener) {
        this.onPostItemClickListener = onPostItemClickListener;
    }

    @Override
    protected PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    /**
     * Throws on a null list or an index outside the list.
     */
    public PostItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    protected void onBindViewHolder(PostHolder holder, final int position) {
        // The listener receives this index, which matches getItem's index, because each row is
        // bound from list.get(position).
        holder.position = position;
        holder.onPostItemClickListener = onPostItemClickListener;
        holder.bindModel(list.get(position));
    }

    public void updateSource(List<PostItemBean> list) {
        this.list = list;
    }

    public void updateMore(List<PostItemBean> list) {
        if (CollectionUtils.listSize(list) != 0) {
            // Appends into the current list, starting a new one if none is set; a list set by
            // updateSource must be modifiable, and an empty page is ignored.
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        // One row per post; a null list counts as 0.
        return CollectionUtils.listSize(list);
    }
}
