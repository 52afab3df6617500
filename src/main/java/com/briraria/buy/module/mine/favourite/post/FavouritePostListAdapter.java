/*
 * Binds favourited posts to PostHolder rows in a vertical list with spacing dividers. Load-more is
 * enabled, and an empty page shows its own text. Each bind gives the holder the activity's click
 * listener and hides the top marker. removePostItem finds a post by id so the activity can drop it
 * after the detail screen reports that it was unfavourited.
 */
package com.briraria.buy.module.mine.favourite.post;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.PostItemBean;
import com.briraria.buy.R;
import com.briraria.buy.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.status.DefaultEmptyPageView;

class FavouritePostListAdapter extends SimpleCellListAdapter<PostHolder, PostItemBean> {
    private OnItemClickListener onItemClickListener;

    public FavouritePostListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setText(R.string.empty_page_no_favourite_post);
            }
        });
    }

    @Override
    public PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // Set on every bind because holders are reused and may have been bound elsewhere.
        holder.onPostItemClickListener = onItemClickListener;
        holder.setShowTop(false);
        holder.bindModel(getItem(position));
    }

    /**
     * Scans in order and removes only the first match; if no item has this id, nothing changes.
     * The id must be non-null, since equals is called on it.
     */
    public void removePostItem(String id){
        for(int i = 0 ;i<CollectionUtils.listSize(getList());i++){
            if(id.equals(getItem(i).getId())){
                notifyDataItemRemove(i);
                break;
            }
        }
    }

    /**
     * Adds nothing to PostHolder's listener; it gives the activity a type to implement for post
     * and avatar clicks.
     */
    interface OnItemClickListener extends PostHolder.OnPostItemClickListener {

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
