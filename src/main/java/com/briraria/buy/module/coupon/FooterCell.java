/*
 * An optional single footer row whose action forwards taps to an OnSeeUnusedCouponClickListener.
 * updateSource sets whether the row exists, and getCount turns that flag into 0 or 1 rows. The
 * listener is stored separately and looked up only when the action is tapped.
 */
package com.briraria.buy.module.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

final class FooterCell extends RecyclerViewCell<FooterCell.FooterHolder> {
    private boolean isShow;
    private OnSeeUnusedCouponClickListener onSeeUnusedCouponClickListener;

    @Override
    protected FooterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FooterHolder(inflater, parent);
    }

    public void setOnSeeUnusedCouponClickListener(OnSeeUnusedCouponClickListener onSeeUnusedCouponClickListener) {
        this.onSeeUnusedCouponClickListener = onSeeUnusedCouponClickListener;
    }

    @Override
    protected void onBindViewHolder(FooterHolder holder, int position) {
        // Only the action text view is clickable, not the whole row. The listener field is read at
        // tap time, so one set after binding still receives the call.
        holder.actionSeeUnusedCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSeeUnusedCouponClickListener != null) {
                    onSeeUnusedCouponClickListener.onSeeUnusedCouponClick();
                }
            }
        });
    }

    public void updateSource(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public int getCount() {
        // The row count is one while shown and zero otherwise, so a hidden footer is never created
        // or bound.
        return isShow ? 1 : 0;
    }


    /**
     * Inflates the footer layout and finds the action view once per holder, so binding only has to
     * attach the click handler.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        private TextView actionSeeUnusedCoupon;

        public FooterHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_select_coupon_footer, parent, false));
            actionSeeUnusedCoupon = (TextView) itemView.findViewById(R.id.action_see_unused_coupon);
        }
    }



    public interface OnSeeUnusedCouponClickListener {
        void onSeeUnusedCouponClick();
    }
}
