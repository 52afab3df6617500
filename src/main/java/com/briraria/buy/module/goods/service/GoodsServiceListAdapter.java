/*
 * Shows the titles of goods service items as labels in a flexbox view, and never more than four of
 * them. updateSource swaps the list and asks the view to redraw, so the count and the bound titles
 * both come from the new list.
 */
package com.briraria.buy.module.goods.service;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.briraria.buy.R;

import java.util.List;

import org.dalmemex.view.SimpleFlexboxView;
import org.dalmemex.view.adapter.ViewHolder;

public class GoodsServiceListAdapter extends SimpleFlexboxView.Adapter<GoodsServiceListAdapter.ServiceHolder> {
    private List<GoodsDetailBean.ServerItemBean> list;

    /**
     * Keeps the given list by reference and notifies the view, so later getCount and
     * onBindViewHolder calls read the new items.
     */
    public void updateSource(List<GoodsDetailBean.ServerItemBean> list) {
        this.list = list;
        notifySetChanged();
    }

    @Override
    public ServiceHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ServiceHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, int position) {
        holder.tvServerName.setText(list.get(position).getTitle());
    }

    @Override
    public int getCount() {
        // Sizes below five pass through and anything larger is cut to four. A list of 3 shows 3
        // labels, and a list of 7 shows only the first 4.
        return CollectionUtils.listSize(list) < 5 ? CollectionUtils.listSize(list) : 4;
    }

    static class ServiceHolder extends ViewHolder{
        private TextView tvServerName;

        public ServiceHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_goods_service, parent, false));
        }

        @Override
        protected void bindView() {
            // onBindViewHolder writes into tvServerName, so it depends on this lookup having run.
            tvServerName = (TextView) findViewById(R.id.tv_service_name);
        }

    }

}
