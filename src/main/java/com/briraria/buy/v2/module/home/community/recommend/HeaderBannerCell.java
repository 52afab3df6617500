/*
 * A full-width cell showing an auto-scrolling banner pager with a circle indicator. Whether it
 * appears depends only on a flag set through setShow, not on its data. Binding gives the list to
 * the pager adapter, tells the pager and indicator that the data changed, and restarts auto
 * scroll. Banner taps go from each page view to the adapter's listener, which the cell copies in
 * at bind time. The pager adapter takes its page count and image from fixed values, not from the
 * list.
 */
package com.briraria.buy.v2.module.home.community.recommend;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.briraria.buy.R;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.CircleIndicator;
import org.dalmemex.view.InfiniteViewPager;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

class HeaderBannerCell extends RecyclerViewCell<HeaderBannerCell.BannerHolder> {
    private List<Object> list;
    private BannerItemClickListener bannerItemClickListener;
    /**
     * The cell is hidden by default, until setShow(true) is called.
     */
    private boolean isShow = false;

    public void setBannerItemClickListener(BannerItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }

    /**
     * Looks up the stored list by index, such as a position reported by onHeaderBannerItemClick; a
     * null list or an index outside the list throws.
     */
    public Object getHeaderBannerItem(int position) {
        return list.get(position);
    }

    @Override
    protected BannerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderBannerCell.BannerHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(HeaderBannerCell.BannerHolder holder, int position) {
        holder.bindModel(list);
        // Set after bindModel; page click handlers read the adapter's listener field at click
        // time, so pages already created still reach it.
        holder.mAdapter.bannerItemClickListener = bannerItemClickListener;

    }

    public void updateSource(List<Object> list) {
        this.list = list;
    }

    @Override
    public int getSpan(int totalSpan, int position) {
        // Returning the total span makes the banner take a whole row in a grid layout.
        return totalSpan;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public int getCount() {
        // Count follows the show flag, not the list: shown gives 1 row, hidden gives 0.
        return isShow ? 1 : 0;
    }

    class BannerHolder extends ViewHolderModel<List<Object>> {
        private InfiniteViewPager mViewPager;
        private CircleIndicator circleIndicator;
        private BannerPagerAdapter mAdapter;

        public BannerHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_item_loop_banner, parent, false));
            // The pager adapter is created and attached once per holder, and the indicator is
            // linked to the pager only after the adapter is set.
            mAdapter = new BannerPagerAdapter(inflater.getContext());
            mViewPager.setAdapter(mAdapter);
            mViewPager.setAutoScrollEnable(true);
            circleIndicator.setViewPager(mViewPager);
        }

        @Override
        public void bindModel(List<Object> list) {
            mAdapter.list = list;
            // Each bind refreshes the pager, restarts auto scroll and then refreshes the
            // indicator, so the dots match the pager's pages.
            mViewPager.notifySetChanged();
            mViewPager.startAutoScroll();
            circleIndicator.notifyDataSetChanged();
        }

        @Override
        protected void bindView() {
            mViewPager = (InfiniteViewPager) findViewById(R.id.mViewPager);
            circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        }
    }

    private static class BannerPagerAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        List<Object> list;
        private BannerItemClickListener bannerItemClickListener;

        public BannerPagerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A fixed count of 3 pages, regardless of the list.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated fresh; the final position is captured, so a tap reports the
            // index of the page that was tapped.
            ImageView view = (ImageView) mInflater.inflate(R.layout.v2_item_banner, container, false);
            view.setImageResource(R.mipmap.v2_test_banner_2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(bannerItemClickListener != null) {
                        bannerItemClickListener.onHeaderBannerItemClick(position);
                    }
                }
            });
            // The view is added to the container and also returned as the page's key, which
            // isViewFromObject matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears any Glide request tied to the page before removing it, using the application
            // context, so no image load is left pointing at a detached view.
            Glide.with(container.getContext().getApplicationContext()).clear((View) object);
            container.removeView((View) object);
        }
    }

    interface BannerItemClickListener {
        void onHeaderBannerItemClick(int position);
    }
}
