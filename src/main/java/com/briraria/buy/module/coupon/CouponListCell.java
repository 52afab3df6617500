/*
 * Supplies the coupon rows of the select screen. Each holder is created in mode 2 so that it shows
 * the selection tick. On every bind the holder receives its position, the shared click listener
 * and the bean at that index. updateSource swaps the backing list, and the adapter may pass null
 * here when it resets.
 */
package com.briraria.buy.module.coupon;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.CouponItemBean;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

final class CouponListCell extends RecyclerViewCell<CouponHolder> {
    private List<CouponItemBean> couponItemBeans;
    private CouponHolder.OnCouponItemClickListener onCouponItemClickListener;

    public void setOnCouponItemClickListener(CouponHolder.OnCouponItemClickListener onCouponItemClickListener) {
        this.onCouponItemClickListener = onCouponItemClickListener;
    }

    @Override
    protected CouponHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        CouponHolder couponHolder = new CouponHolder(inflater, parent);
        couponHolder.setType(2);
        return couponHolder;
    }

    @Override
    protected void onBindViewHolder(CouponHolder holder, int position) {
        // Holders are recycled across positions, so position and listener are reassigned on every
        // bind before the model is drawn.
        holder.position = position;
        holder.setOnCouponItemClickListener(onCouponItemClickListener);
        holder.bindModel(couponItemBeans.get(position));
    }

    /**
     * The position is used directly as an index into this cell's own list.
     */
    public CouponItemBean getItem(int position) {
        return couponItemBeans.get(position);
    }

    public void updateSource(List<CouponItemBean> couponItemBeans) {
        this.couponItemBeans = couponItemBeans;
    }

    @Override
    public int getCount() {
        return CollectionUtils.listSize(couponItemBeans);
    }
}
