/*
 * Provides the recommend feed's post rows as one PostHolder row per post. updateSource replaces
 * the backing list and updateMore appends a page to it. Neither method notifies, so the owning
 * adapter refreshes afterwards. The click listener is pushed into each holder at bind time.
 */
package com.briraria.buy.module.home.community.recommend;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.PostItemBean;
import com.briraria.buy.module.community.PostHolder;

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
     * Fails if no list has been set or position is out of range. Callers pass positions within
     * this cell.
     */
    public PostItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    protected void onBindViewHolder(PostHolder holder, int position) {
        // Reassigned on every bind because holders are recycled. A null listener is passed through
        // as is.
        holder.onPostItemClickListener = onPostItemClickListener;
        holder.bindModel(list.get(position));
    }

    public void updateSource(List<PostItemBean> list) {
        this.list = list;
    }

    /**
     * Appends a page to the existing list, starting a new one if none is set. Empty or null pages
     * are ignored. A list set by updateSource must be modifiable.
     */
    public void updateMore(List<PostItemBean> list) {
        if (CollectionUtils.listSize(list) != 0) {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so the cell renders nothing until data arrives.
        return CollectionUtils.listSize(list);
    }

}
