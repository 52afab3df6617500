/*
 * A recycler cell for one full-width banner image. It adds one row when updateSource has been
 * given a banner and no row otherwise. Binding loads the picture with Glide and sends image taps
 * to an optional ad listener, which receives no position because the cell holds only one banner.
 */
package com.briraria.buy.module.home.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class BannerCell extends RecyclerViewCell<BannerCell.BannerHolder> {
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
        //轮播图只有一个
        holder.bindModel(adsBean);
        holder.ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored when no listener has been set.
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

    @Override
    public int getCount() {
        // A null banner gives zero rows, so the cell adds nothing.
        return adsBean == null ? 0 : 1;
    }

    @Override
    public int getSpan(int spanCount, int position) {
        // Returns the full span count, so the banner fills a whole grid row.
        return spanCount;
    }

    public void updateSource(BannerItemBean banners) {
        this.adsBean = banners;
    }

    class BannerHolder extends ViewHolderModel<BannerItemBean> {
        private ImageView ivBanner;
        private Context mContext;

        public BannerHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_banner, parent, false));
            // The inflater's context is kept for the Glide load in bindModel.
            mContext = inflater.getContext();
        }


        @Override
        protected void bindView() {
            ivBanner = (ImageView) findViewById(R.id.banner);
        }

        @Override
        public void bindModel(BannerItemBean model) {
            Glide.with(mContext).load(model.getPic()).apply(GlideUtils.bannerOptions(mContext)).into(ivBanner);
        }
    }


    interface OnAdClickListener {
        void onAdClick();
    }
}
