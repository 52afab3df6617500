/*
 * Shows one order's delivery contact as a single list cell. setOrder stores the order and notifies
 * the adapter, and getItemCount reports one cell once an order is set and none while it is null.
 * bindViewHolder copies the contact name, phone and address into a DeliveryAddressInfoView that is
 * built in code. The holder applies all sizing, spacing and colour once, when it is created,
 * rather than on every bind.
 */
package com.velnenia.shop.module.order.detail;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.shop.R;
import com.velnenia.shop.view.DeliveryAddressInfoView;

import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class DeliveryAddressAdapter extends CellAdapter<DeliveryAddressAdapter.DeliveryAddressHolder> {
    private OrderDetail order;

    /**
     * A null order makes getItemCount return 0, so passing null removes the cell instead of
     * binding empty text.
     */
    void setOrder(OrderDetail order) {
        this.order = order;
        notifyChanged();
    }

    @Override
    public DeliveryAddressHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DeliveryAddressHolder(new DeliveryAddressInfoView(parent.getContext()));
    }

    @Override
    public void bindViewHolder(DeliveryAddressHolder holder, int position) {
        // order is read without a null check; this relies on getItemCount returning 0 while order
        // is null.
        holder.addressView.setUserNameText(order.getLinkMan());
        holder.addressView.setMobilePhoneText(order.getLinkPhone());
        holder.addressView.setFullAddressTextView(order.getAddress());
    }

    @Override
    public int getItemCount() {
        return (order == null) ? 0 : 1;
    }

    static class DeliveryAddressHolder extends CellHolder {
        private DeliveryAddressInfoView addressView;

        DeliveryAddressHolder(DeliveryAddressInfoView itemView) {
            super(itemView);
            addressView = itemView;
            // The view is created in code rather than inflated against a parent, so it needs its
            // own full-width, wrap-content params; the top margin from block_space_primary spaces
            // this cell from the one above.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.block_space_primary);
            itemView.setLayoutParams(layoutParams);
            // Left and bottom padding come from space_primary; top and right are a fixed 10dp
            // converted to pixels for the device density.
            itemView.setPadding(
                    itemView.getResources().getDimensionPixelOffset(R.dimen.space_primary),
                    DensityUtils.dp2px(itemView.getContext(), 10),
                    DensityUtils.dp2px(itemView.getContext(), 10),
                    itemView.getResources().getDimensionPixelOffset(R.dimen.space_primary));
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
