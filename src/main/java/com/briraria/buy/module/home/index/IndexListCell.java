/*
 * Renders the goods section of the home grid: a full-width heading row followed by one half-width
 * goods card per item. Position 0 is the heading and each later position p shows list item p-1.
 * With no goods the cell reports a count of 0, so the heading is hidden too. updateSource replaces
 * the list and updateMore appends a further page to it.
 */
package com.briraria.buy.module.home.index;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.briraria.buy.R;
import com.briraria.buy.module.goods.GoodsItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class IndexListCell extends RecyclerViewCell<RecyclerView.ViewHolder> {

    private List<GoodsItemBean> list;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // View type 0 is the heading row, which gets its image and a white background here; every
        // other type builds a goods card.
        if(viewType == 0){
            HomeListHeaderHolder holder= new HomeListHeaderHolder(inflater,parent);
            holder.ivTitle.setImageResource(R.drawable.bg_home_goods_list_head);
            holder.itemView.setBackgroundColor(Color.WHITE);
            return holder;
        }
        return new GoodsItemHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The heading holder binds nothing; goods positions shift by one to skip it, so position 1
        // shows list item 0.
        if (holder instanceof GoodsItemHolder) {
            ((GoodsItemHolder) holder).bindModel(list.get(position-1));
        }
    }
    /**
     * Indexes the list directly, without the heading offset that onBindViewHolder applies.
     */
    public GoodsItemBean getItem(int position) {
        return list.get(position);
    }

    public void updateSource(List<GoodsItemBean> list) {
        this.list = list;
    }

    public void updateMore(List<GoodsItemBean> list) {
        if (CollectionUtils.sizeOf(list) != 0) {
            // Appends to whatever list was passed to updateSource, starting a new one if that was
            // null.
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        // Three goods give a count of 4: the heading at 0 and goods at 1 to 3.
        return CollectionUtils.sizeOf(list) == 0 ? 0 : list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }
        return 1;
    }
    @Override
    public int getSpan(int totalSpanCount, int position) {
        // The heading spans the whole row and each goods item one span, which puts two per row in
        // the adapter's two-span grid.
        if(position == 0){
            return totalSpanCount;
        }
        return 1;
    }
}
