/*
 * A single-type list adapter for the coupon rows of UnusedCouponListActivity: a vertical linear
 * layout, a spacing decoration and one CouponHolder per item. Holders keep the default mode 0, so
 * neither the receive label nor the tick shows. No click listener is set and position is never
 * assigned, so tapping a row does nothing.
 */
package com.briraria.buy.module.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.CouponItemBean;
import com.briraria.buy.R;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

class UnusedCouponListAdapter extends SimpleCellListAdapter<CouponHolder, CouponItemBean> {

    public UnusedCouponListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        SpaceDividerDecoration spaceDividerDecoration = new SpaceDividerDecoration(false);
        spaceDividerDecoration.setHasTopSpace(true);
        // spacing_small is passed as both margin values, and setHasTopSpace adds space above the
        // list as well.
        spaceDividerDecoration.setMargin(context.getResources().getDimensionPixelOffset(R.dimen.spacing_small),
                context.getResources().getDimensionPixelOffset(R.dimen.spacing_small));
        setItemDecoration(spaceDividerDecoration);
    }

    @Override
    public CouponHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CouponHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        // Binding only draws the model; the holder's position field stays 0 because nothing here
        // reads clicks.
        CouponItemBean couponItemBean = getItem(position);
        holder.bindModel(couponItemBean);
    }
}
