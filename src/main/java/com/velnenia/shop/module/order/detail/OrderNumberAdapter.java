/*
 * Shows the order number and creation date in one inflated form cell, present only while an order
 * is set. setOrder stores the order and notifies the adapter, and bindViewHolder writes both
 * values as text.
 */
package com.velnenia.shop.module.order.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.FormItemView;

import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class OrderNumberAdapter extends CellAdapter<OrderNumberAdapter.OrderNumberHolder> {
    private OrderDetail order;

    void setOrder(OrderDetail order) {
        this.order = order;
        notifyChanged();
    }

    @Override
    public OrderNumberHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new OrderNumberHolder(parent);
    }

    @Override
    public void bindViewHolder(OrderNumberHolder holder, int position) {
        // order is read without a null check; getItemCount keeps this cell absent while order is
        // null.
        holder.orderNumberView.setValueText(order.getOrderNo());
        holder.orderTimeView.setValueText(order.getCreateDate());
    }

    @Override
    public int getItemCount() {
        return (order == null) ? 0 : 1;
    }

    static class OrderNumberHolder extends CellHolder {
        private FormItemView orderNumberView;
        private FormItemView orderTimeView;


        /**
         * Both form rows come from one inflated layout, so they are looked up once here and reused
         * on every bind.
         */
        OrderNumberHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_order_detail_first_info, parent, false));
            orderNumberView = itemView.findViewById(R.id.orderNumberFormView);
            orderTimeView = itemView.findViewById(R.id.orderTimeFormView);
        }
    }
}
