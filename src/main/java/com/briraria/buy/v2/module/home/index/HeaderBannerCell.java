/*
 * Provides one full-width home cell holding a looping, auto-scrolling pager of banner images with
 * a circle indicator. updateSource stores the list, and getCount gives the cell a row only when
 * the list is not empty. Binding passes that same list and the click listener into the pager
 * adapter. The adapter inflates one image per page and releases it when the page is destroyed. A
 * tap reports the page position, which the caller maps back to an item with getHeaderBannerItem.
 */
package com.briraria.buy.v2.module.home.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.briraria.buy.R;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.BannerListBean;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.CircleIndicator;
import org.dalmemex.view.InfiniteViewPager;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

class HeaderBannerCell extends RecyclerViewCell<HeaderBannerCell.BannerHolder> {

    interface BannerItemClickListener {
        void onHeaderBannerItemClick(int position);
    }

    private BannerItemClickListener bannerItemClickListener;

    public void setBannerItemClickListener(BannerItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }

    public BannerItemBean getHeaderBannerItem(int position) {
        // The position is the one reported by onHeaderBannerItemClick. It indexes the list most
        // recently given to updateSource.
        return list.get(position);
    }

    private List<BannerItemBean> list;

    @Override
    protected BannerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BannerHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(BannerHolder holder, int index) {
        holder.bindModel(list);
        // The pager's click handlers read this field when tapped, so assigning it after bindModel
        // still reaches pages that were already created.
        holder.mAdapter.bannerItemClickListener = bannerItemClickListener;
    }

    public void updateSource(List<BannerItemBean> list) {
        this.list = list;
    }

    @Override
    public int getSpan(int totalSpan, int position) {
        return totalSpan;
    }

    @Override
    public int getCount() {
        // An empty list gives no row, so the pager is never bound with zero pages.
        return CollectionUtils.listSize(list) == 0 ? 0 : 1;
    }


    private static class BannerPagerAdapter extends PagerAdapter {

        private LayoutInflater mInflater;

        public BannerPagerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        List<BannerItemBean> list;
        private BannerItemClickListener bannerItemClickListener;

        @Override
        public int getCount() {
            return CollectionUtils.listSize(list);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = (ImageView) mInflater.inflate(R.layout.v2_item_banner, container, false);
            ImageUtils.loadImage(container.getContext(), list.get(position).getPic(), view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bannerItemClickListener != null) {
                        // position is captured per page, so each image reports its own index in
                        // the list.
                        bannerItemClickListener.onHeaderBannerItemClick(position);
                    }
                }
            });
            // The inflated view itself is returned as the page key, which is why isViewFromObject
            // can compare by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the image request before removing the view stops a pending load from
            // filling a discarded page. The application context is used for the Glide request.
            Glide.with(container.getContext().getApplicationContext()).clear((View) object);
            container.removeView((View) object);
        }
    }

    class BannerHolder extends ViewHolderModel<List<BannerItemBean>> {

        private InfiniteViewPager mViewPager;
        private CircleIndicator indicator;

        private BannerPagerAdapter mAdapter;

        public BannerHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_item_loop_banner, parent, false));
            mAdapter = new BannerPagerAdapter(inflater.getContext());
            mViewPager.setAdapter(mAdapter);
            // Auto-scroll is enabled once per holder. bindModel then starts it after each new list
            // arrives.
            mViewPager.setAutoScrollEnable(true);
            indicator.setViewPager(mViewPager);
        }

        @Override
        public void bindModel(List<BannerItemBean> list) {
            // Order matters here: the adapter gets the list, the pager refreshes its pages and
            // starts scrolling, and only then does the indicator recount pages against the updated
            // pager.
            mAdapter.list = list;
            mViewPager.notifySetChanged();
            mViewPager.startAutoScroll();
            indicator.notifyDataSetChanged();
        }

        @Override
        protected void bindView() {
            mViewPager = (InfiniteViewPager) findViewById(R.id.mViewPager);
            indicator = (CircleIndicator) findViewById(R.id.indicator);
        }
    }
}
