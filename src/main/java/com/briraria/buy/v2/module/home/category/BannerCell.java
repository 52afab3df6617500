/*
 * Shows one full-width banner image in a cell-based list, and the banner row exists only while an
 * image address is set. Clicks on it go to an optional listener. updateSource sets the address,
 * and getCount then decides whether the row exists at all.
 */
package com.briraria.buy.v2.module.home.category;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class BannerCell extends RecyclerViewCell<BannerCell.BannerHolder> {

    interface OnBannerClickListener{
        public void onBannerClick();
    }

    /**
     * Optional; while it is null, clicks on the banner are ignored.
     */
    private OnBannerClickListener onBannerClickListener;

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    private String url;

    @Override
    protected BannerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BannerHolder(inflater,parent);
    }

    @Override
    protected void onBindViewHolder(BannerHolder holder, int position) {
        holder.bindModel(url);
        // The listener is set again on every bind, so a recycled view always reports to this cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBannerClickListener != null){
                    onBannerClickListener.onBannerClick();
                }
            }
        });

    }

    @Override
    public int getSpan(int totalSpan, int position) {
        // Takes all 3 columns of its grid, so the banner fills a whole row.
        return 3;
    }

    public void updateSource(String url){
        this.url = url;
    }

    @Override
    public int getCount() {
        // A null or empty address yields no row, so clearing the source hides the banner entirely.
        return TextUtils.isEmpty(url) ? 0 : 1;
    }

    static class BannerHolder extends ViewHolderModel<String>{

        private ImageView ivBanner;

        public BannerHolder(LayoutInflater mInflater, ViewGroup parent) {
            super(mInflater.inflate(R.layout.v2_list_item_single_banner, parent, false));
        }

        @Override
        public void bindModel(String model) {
            // ivBanner must already have been found by bindView when this runs.
            ImageUtils.loadImage(itemView.getContext(),model,ivBanner);
        }

        @Override
        protected void bindView() {
            ivBanner = (ImageView) findViewById(R.id.iv_banner);
        }
    }
}
