/*
 * Renders an order's price summary as one cell: goods total, optional coupon and banana
 * deductions, freight, final total and the bananas given with the order. setOrder stores the order
 * and notifies the adapter, and getItemCount shows the cell only while an order is set.
 * bindViewHolder formats every amount with PriceUtils.format. The gift button's tap is routed to
 * the action listener with the order read at tap time.
 */
package com.velnenia.shop.module.order.detail;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.uicore.design.FormItemView;

import org.utils.base.PriceUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class PriceInfoAdapter extends CellAdapter<PriceInfoAdapter.PriceInfoHolder> {
    /**
     * Optional; while it is null, gift button taps handled by the listener from createViewHolder
     * do nothing.
     */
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
    public PriceInfoHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        PriceInfoHolder holder = new PriceInfoHolder(parent);
        // The listener reads the adapter's order field when tapped, so it reports the latest order
        // set, not the one bound when the holder was created.
        holder.bananaGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBananaGiftClick(order);
                }
            }
        });
        return holder;
    }

    @Override
    public void bindViewHolder(PriceInfoHolder holder, int position) {
        holder.goodsTotalPriceView.setValueText(PriceUtils.format(order.getTotalShowGoodsPrice()));
        // The coupon row is shown with a leading minus only when the order has a coupon price, and
        // set to GONE otherwise so it takes no space; both branches set visibility because holders
        // are reused.
        if (order.hasCouponPrice()) {
            holder.couponView.setValueText("-" + PriceUtils.format(order.getCouponPrice()));
            holder.couponView.setVisibility(View.VISIBLE);
        } else {
            holder.couponView.setVisibility(View.GONE);
        }
        holder.freightView.setValueText(PriceUtils.format(order.getFreight()));
        holder.totalPriceView.setValueText(PriceUtils.format(order.getTotalPrice()));
        // Same show-or-hide rule for the banana deduction row, again prefixed with a minus.
        if (order.hasShowBanana()) {
            holder.bananaDiscountView.setValueText("-" + PriceUtils.format(order.getShowBanana()));
            holder.bananaDiscountView.setVisibility(View.VISIBLE);
        } else {
            holder.bananaDiscountView.setVisibility(View.GONE);
        }
        holder.setGiftText(order.getBananaGift());
    }

    @Override
    public int getItemCount() {
        return (order == null) ? 0 : 1;
    }

    static class PriceInfoHolder extends CellHolder {
        private FormItemView goodsTotalPriceView;
        private FormItemView couponView;
        private FormItemView freightView;
        private FormItemView totalPriceView;
        private FormItemView bananaDiscountView;
        private View bananaGiftItemView;
        private TextView bananaGiftQuantityView;
        private TextView bananaGiftButton;


        /**
         * Every row is looked up once, and the total row is made bold here, so binds only need to
         * set values.
         */
        PriceInfoHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_order_detail_info, parent, false));
            goodsTotalPriceView = itemView.findViewById(R.id.goodsTotalPriceFormView);
            couponView = itemView.findViewById(R.id.couponFormView);
            freightView = itemView.findViewById(R.id.freightFormView);
            totalPriceView = itemView.findViewById(R.id.totalPriceFormView);
            bananaDiscountView = itemView.findViewById(R.id.bananaDiscountFormView);
            bananaGiftItemView = itemView.findViewById(R.id.bananaGiftItemView);
            bananaGiftQuantityView = itemView.findViewById(R.id.bananaGiftQuantityTextView);
            bananaGiftButton = itemView.findViewById(R.id.bananaGiftButton);
            totalPriceView.setBoldValue(true);
            bananaGiftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityStack.getInstance().getNavigator().openBananaGift();
                }
            });
        }

        /**
         * Builds one styled string from three pieces: a fixed prefix at 12, the gift amount passed
         * through StringUtils.trimTrailingZeros at 14, and a fixed unit at 12; the true argument
         * makes these sizes dip rather than pixels.
         */
        void setGiftText(String gift) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString giftFlag = new SpannableString("本单赠送");
            // SPAN_EXCLUSIVE_EXCLUSIVE over each piece's full length keeps its size from extending
            // into text appended right after it.
            giftFlag.setSpan(new AbsoluteSizeSpan(12, true), 0, giftFlag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(giftFlag);
            SpannableString giftValue = new SpannableString(StringUtils.trimTrailingZeros(gift));
            giftValue.setSpan(new AbsoluteSizeSpan(14, true), 0, giftValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(giftValue);
            SpannableString giftUnit = new SpannableString("香蕉");
            giftUnit.setSpan(new AbsoluteSizeSpan(12, true), 0, giftUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(giftUnit);
            bananaGiftQuantityView.setText(builder);
        }
    }
}
