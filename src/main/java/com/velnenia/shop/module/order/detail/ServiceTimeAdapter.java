/*
 * Shows one cell with the order's delivery time and two buttons for online and phone service.
 * setOrder stores the order and notifies the adapter, and the cell exists only while an order is
 * set. Both button listeners are attached once in createViewHolder. When tapped, they pass the
 * adapter's current order to the action listener and do nothing if no listener is set.
 */
package com.velnenia.shop.module.order.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.shop.R;

import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class ServiceTimeAdapter extends CellAdapter<ServiceTimeAdapter.ServiceTimeHolder> {
    private OrderDetailActionListener listener;
    private OrderDetail order;

    void setOnActionListener(OrderDetailActionListener listener) {
        this.listener = listener;
    }

    void setOrder(OrderDetail order) {
        this.order = order;
        notifyChanged();
    }

    @Override
    public ServiceTimeHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ServiceTimeHolder holder = new ServiceTimeHolder(parent);
        holder.onlineServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOnlineServiceClick(order);
                }
            }
        });
        holder.phoneServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoneServiceClick(order);
                }
            }
        });
        return holder;
    }

    @Override
    public void bindViewHolder(ServiceTimeHolder holder, int position) {
        // The delivery time is inserted into the format_server_time string resource, so the
        // wording around it comes from that resource; order is read without a null check because
        // getItemCount hides the cell while it is null.
        holder.serviceTimeView.setText(holder.itemView.getContext().getString(R.string.format_server_time, order.getDeliveryTime()));
    }

    @Override
    public int getItemCount() {
        return (order == null) ? 0 : 1;
    }


    static class ServiceTimeHolder extends CellHolder {
        private TextView serviceTimeView;
        private TextView onlineServiceView;
        private TextView phoneServiceView;

        /**
         * All three views come from one inflated layout and are looked up once per holder.
         */
        ServiceTimeHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_service, parent, false));
            serviceTimeView = itemView.findViewById(R.id.serviceTimeTextView);
            onlineServiceView = itemView.findViewById(R.id.onlineServiceButton);
            phoneServiceView = itemView.findViewById(R.id.phoneServiceButton);
        }
    }
}
