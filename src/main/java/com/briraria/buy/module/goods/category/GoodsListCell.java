/*
 * Shows a goods list as one header row followed by one row per goods item. Adapter position 0 is
 * the header, so view type, span and binding all branch on position 0, and goods rows read list
 * index position minus one; the header appears only when the list is non-empty.
 */
package com.briraria.buy.module.goods.category;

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

class GoodsListCell extends RecyclerViewCell<RecyclerView.ViewHolder> {
    private List<GoodsItemBean> list;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderHolder(inflater, parent);
        }
        return new GoodsItemHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows bind nothing; the goods row at adapter position 3 reads list index 2,
        // because the header takes position 0.
        if (viewHolder instanceof GoodsItemHolder) {
            ((GoodsItemHolder) viewHolder).bindModel(list.get(position - 1));
        }
    }

    /**
     * Reads the list by its own index, with no header offset, unlike onBindViewHolder.
     */
    public GoodsItemBean getItem(int position) {
        return list.get(position);
    }

    public void updateSource(List<GoodsItemBean> list) {
        // Keeps the caller's list by reference, so later updateMore calls append to that same
        // list.
        this.list = list;
    }

    /**
     * Appends into the list passed to updateSource, starting a new one if that was null; a list
     * passed to updateSource must be modifiable.
     */
    public void updateMore(List<GoodsItemBean> list) {
        if (CollectionUtils.listSize(list) != 0) {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        // Adds one row for the header: three goods give a count of 4, while an empty list gives 0
        // and no header.
        return CollectionUtils.listSize(list)==0?0:list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getSpan(int spanCount, int position) {
        // The header fills the whole grid row; each goods row takes one span.
        return position == 0 ? spanCount : 1;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_home_category_goods_title, parent, false));
        }
    }
}
