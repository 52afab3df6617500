/*
 * An optional single header row; tapping anywhere on it calls an OnNotUseCouponClickListener.
 * updateSource sets whether it is shown, and getCount maps that flag to 0 or 1 rows. The listener
 * is read at tap time, so it may be set before or after binding.
 */
package com.briraria.buy.module.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.R;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class HeaderCell extends RecyclerViewCell<HeaderCell.HeaderHolder> {
    private boolean isShow;
    private OnNotUseCouponClickListener onNotUseCouponClickListener;

    @Override
    protected HeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderHolder(inflater, parent);
    }

    public void setOnNotUseCouponClickListener(OnNotUseCouponClickListener onNotUseCouponClickListener) {
        this.onNotUseCouponClickListener = onNotUseCouponClickListener;
    }

    @Override
    protected void onBindViewHolder(HeaderHolder holder, int position) {
        // The whole row view takes the click, unlike the footer, where only an inner action is
        // clickable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNotUseCouponClickListener != null) {
                    onNotUseCouponClickListener.onNotUseCouponClick();
                }
            }
        });
    }

    public void updateSource(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public int getCount() {
        // Zero rows while hidden means the holder is never created, so no click handler is
        // attached.
        return isShow ? 1 : 0;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_not_use_coupon, parent, false));
        }
    }

    public interface OnNotUseCouponClickListener {
        void onNotUseCouponClick();
    }
}
