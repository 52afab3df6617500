/*
 * Provides a single full-width list cell that shows one banner image. The cell exists only while
 * updateSource has given a non-null item, because getCount reports 0 or 1. Binding loads the
 * item's picture into the holder's image. A tap calls the optional listener with no position,
 * since there is only one banner.
 */
package com.briraria.buy.v2.module.home.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.BannerListBean;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class BannerCell
        extends RecyclerViewCell<BannerCell.BannerHolder> {

    interface OnAdClickListener {
        void onAdClick();
    }

    private OnAdClickListener onAdClickListener;

    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    @Override
    protected BannerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BannerHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(BannerHolder holder, int position) {
        // The click listener is set again on every bind. It reads onAdClickListener at tap time,
        // so a listener set after binding still receives taps.
        holder.bindModel(adsBean);
        holder.ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAdClickListener != null) {
                    onAdClickListener.onAdClick();
                }
            }
        });
    }

    private BannerItemBean adsBean;

    public BannerItemBean getAdsBean() {
        return adsBean;
    }

    public void updateSource(BannerItemBean adsBean) {
        this.adsBean = adsBean;
    }

    @Override
    public int getSpan(int totalSpan, int position) {
        // Returning the whole span makes the banner fill the full row in a grid layout.
        return totalSpan;
    }

    @Override
    public int getCount() {
        // With a null item the cell has no rows, so onBindViewHolder never sees a null adsBean.
        return adsBean == null ? 0 : 1;
    }

    class BannerHolder extends ViewHolderModel<BannerItemBean> {

        private Context mContext;
        private ImageView ivBanner;

        public BannerHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_item_banner, parent, false));
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(BannerItemBean adsBean) {
            // Uses the holder's inflater context to load the picture into the view found by
            // bindView.
            ImageUtils.loadImage(mContext, adsBean.getPic(), ivBanner);
        }

        @Override
        protected void bindView() {
            ivBanner = (ImageView) findViewById(R.id.banner);
        }
    }

}
