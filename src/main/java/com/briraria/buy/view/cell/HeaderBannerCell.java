/*
 * Shows a list of banner items as a single auto-scrolling pager row inside a RecyclerView.
 * updateSource stores the list, and getCount reports one row when the list has items and none when
 * it is empty. On bind, the holder gives the list to its pager adapter, restarts auto-scroll and
 * refreshes the circle indicator. The cell then copies its click listener into that adapter, so a
 * tap on a page reports the page index, which getHeaderBannerItem maps back to an item. A new list
 * or listener takes effect on the next bind.
 */
package com.briraria.buy.view.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.uicore.utils.ExDimens;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.CircleIndicator;
import org.dalmemex.view.InfiniteViewPager;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

public class HeaderBannerCell extends RecyclerViewCell<HeaderBannerCell.BannerHolder> {

    /**
     * Set by updateSource and handed by reference to the pager adapter on each bind, so the cell
     * and the adapter read the same list.
     */
    private List<BannerItemBean> list;

    private BannerItemClickListener bannerItemClickListener;

    public void setBannerItemClickListener(BannerItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }

    /**
     * The position is a page index as passed to onHeaderBannerItemClick, not a row of the
     * RecyclerView; out-of-range values throw from List.get.
     */
    public BannerItemBean getHeaderBannerItem(int position) {
        return list.get(position);
    }

    @Override
    protected BannerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BannerHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(BannerHolder holder, int position) {
        holder.bindModel(list);
        // Copied again on every bind, so a listener set after the holder was created still reaches
        // the adapter; pages read this field at click time, so pages that are already built see
        // the new listener too.
        holder.mAdapter.bannerItemClickListener = bannerItemClickListener;
    }

    public void updateSource(List<BannerItemBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Collapses the whole list into one row: five banners give 1 and an empty list gives 0, so
        // an empty pager is never shown.
        return CollectionUtils.sizeOf(list) != 0 ? 1 : 0 ;
    }

    @Override
    public int getSpan(int viewType, int spanCount) {
        // The span equals the view type as given, and spanCount is ignored.
        return viewType;
    }

    /**
     * Builds one ImageView page per banner item; the holder and the cell set its list and listener
     * fields directly.
     */
    private static class BannerPagerAdapter extends PagerAdapter {

        List<BannerItemBean> list;
        private LayoutInflater mInflater;
        private BannerItemClickListener bannerItemClickListener;



        public BannerPagerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return CollectionUtils.sizeOf(list);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // Each page is inflated fresh and not attached, because addView below attaches it with
            // explicit size params.
            ImageView imageView = (ImageView) mInflater.inflate(R.layout.item_banner, container, false);
            Glide.with(container).load(list.get(position).getPic()).apply(GlideUtils.bannerOptions(container.getContext())).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes taps do nothing; the captured position is the page
                    // index used for list.get above.
                    if (bannerItemClickListener != null) {
                        bannerItemClickListener.onHeaderBannerItemClick(position);
                    }
                }
            });
            // The page size comes from the banner width and height in ExDimens, not from the
            // container's size.
            container.addView(imageView, new ViewGroup.LayoutParams(ExDimens. getBannerWidth(container.getContext()), ExDimens.getBannerHeight(container.getContext())));

            // The page key is the view itself, so isViewFromObject compares by identity and
            // destroyItem can cast the key back to a View to remove it.
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    class BannerHolder extends ViewHolderModel<List<BannerItemBean>> {

        private InfiniteViewPager mViewPager;
        private CircleIndicator indicator;
        private BannerPagerAdapter mAdapter;

        /**
         * mViewPager and indicator are assigned only in bindView, and this constructor uses them
         * right after super, so it relies on bindView having run by then.
         */
        public BannerHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_loop_banner, parent, false));
            mAdapter = new BannerPagerAdapter(inflater.getContext());
            mViewPager.setAdapter(mAdapter);
            mViewPager.setAutoScrollEnable(true);
            // The adapter is set before the indicator is attached, so the indicator sees the
            // pager's adapter.
            indicator.setViewPager(mViewPager);
        }

        @Override
        public void bindModel(List<BannerItemBean> model) {
            mAdapter.list = model;
            // The pager is notified before the indicator, so the indicator reads the new page
            // count; auto-scroll restarts on every bind.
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

    public interface BannerItemClickListener {
        void onHeaderBannerItemClick(int position);
    }
}
