/*
 * Adapts a list of CouponItemBean into a vertical list of CouponHolder rows with spaced dividers,
 * and passes one click listener to every row it binds. GoodsCouponListWindow holds the data and
 * the listener and hands both through to this adapter.
 */
package com.briraria.buy.module.goods.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.CouponItemBean;
import com.briraria.buy.R;
import com.briraria.buy.module.coupon.CouponHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

public class GoodsCouponListAdapter extends SimpleCellListAdapter<CouponHolder, CouponItemBean> {

    /**
     * Held here and given to each holder on bind, so it can be set before or after rows exist.
     * Rows bound earlier keep the previous listener until they are bound again.
     */
    private CouponHolder.OnCouponItemClickListener onCouponReceiverItemClickListener;

    public GoodsCouponListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        SpaceDividerDecoration decoration = new SpaceDividerDecoration(false);
        decoration.setHasTopSpace(true);
        decoration.setMargin(context.getResources().getDimensionPixelOffset(R.dimen.spacing_small),
                context.getResources().getDimensionPixelOffset(R.dimen.spacing_small));
        setItemDecoration(decoration);
    }

    public void setOnCouponReceiverItemClickListener(CouponHolder.OnCouponItemClickListener
                                                             onCouponReceiverItemClickListener) {
        this.onCouponReceiverItemClickListener = onCouponReceiverItemClickListener;
    }

    @Override
    public CouponHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CouponHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        // Holders are recycled, so position, type and listener are written on every bind, before
        // bindModel runs, rather than once at creation.
        holder.position = position;
        holder.setType(1);
        holder.setOnCouponItemClickListener(onCouponReceiverItemClickListener);
        holder.bindModel(getItem(position));
    }
}
