/*
 * Adapts coupon items for the coupon list screen. It sets up a vertical linear layout with spaced
 * dividers and binds each CouponItemBean to a CouponHolder. CouponFragment feeds it through the
 * base class's update and failure calls.
 */
package com.briraria.buy.module.mine.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.CouponItemBean;
import com.briraria.buy.R;
import com.briraria.buy.module.coupon.CouponHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

public class CouponListAdapter extends SimpleCellListAdapter<CouponHolder, CouponItemBean> {
    public CouponListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        SpaceDividerDecoration itemDecoration = new SpaceDividerDecoration(false);
        itemDecoration.setHasTopSpace(true);
        // Both margin values use the same small spacing dimension, converted to whole pixels.
        itemDecoration.setMargin(context.getResources().getDimensionPixelOffset(R.dimen.spacing_small),
                context.getResources().getDimensionPixelOffset(R.dimen.spacing_small));
        setItemDecoration(itemDecoration);
    }

    @Override
    public CouponHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CouponHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int index) {
        // The holder gets its index before binding, so bindModel can already use it.
        holder.position = index;
        holder.bindModel(getItem(index));
    }
}
