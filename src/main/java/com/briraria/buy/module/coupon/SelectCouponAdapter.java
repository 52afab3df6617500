/*
 * Builds the select-coupon list from three cells in a fixed order: a header, the coupon rows and a
 * footer. updateSource first hides all three, then shows all of them together only when the list
 * has items, and then signals success. One OnItemClickListener covers all three cells' callbacks,
 * and it is handed to each cell. A private decoration spaces the first row differently from the
 * rest.
 */
package com.briraria.buy.module.coupon;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.List;

class SelectCouponAdapter extends DefaultRecyclerViewAdapter {

    private HeaderCell headerCell;
    private CouponListCell couponListCell;
    private FooterCell footerCell;

    public SelectCouponAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));

        headerCell = new HeaderCell();
        couponListCell = new CouponListCell();
        footerCell = new FooterCell();
        // The order of addCell sets the display order: header above the coupons, footer below.
        addCell(headerCell);
        addCell(couponListCell);
        addCell(footerCell);

        addItemDecoration(new SpaceDividerDecoration());
    }

    public void updateSource(List<CouponItemBean> couponItemBeans) {
        // Resetting first means an empty or null list leaves header, coupons and footer all
        // hidden, with no stale rows left behind.
        headerCell.updateSource(false);
        couponListCell.updateSource(null);
        footerCell.updateSource(false);

        int couponItemBeansSize = CollectionUtils.listSize(couponItemBeans);
        if (couponItemBeansSize != 0) {
            headerCell.updateSource(true);
            couponListCell.updateSource(couponItemBeans);
            footerCell.updateSource(true);
        }

        notifySuccess();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        headerCell.setOnNotUseCouponClickListener(onItemClickListener);
        couponListCell.setOnCouponItemClickListener(onItemClickListener);
        footerCell.setOnSeeUnusedCouponClickListener(onItemClickListener);
    }

    /**
     * The position is passed straight to the coupon cell, where it indexes the coupon list, not
     * the whole adapter.
     */
    public CouponItemBean getCouponItem(int position) {
        return couponListCell.getItem(position);
    }

    public interface OnItemClickListener extends
            HeaderCell.OnNotUseCouponClickListener,
            CouponHolder.OnCouponItemClickListener,
            FooterCell.OnSeeUnusedCouponClickListener {
    }

    /**
     * Adapter position 0 gets top and bottom spacing with no side inset. Every other row gets
     * left, right and bottom spacing. With spacing_small = s, the first row gets (0, s, 0, s) and
     * each later row gets (s, 0, s, s). A detached view reports -1, which takes the second branch.
     */
    private class SpaceDividerDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int spacing = parent.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(0, spacing, 0, spacing);
            } else {
                outRect.set(spacing, 0, spacing, spacing);
            }
        }
    }
}
