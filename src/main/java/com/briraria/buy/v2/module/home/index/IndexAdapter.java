/*
 * Builds the home index list for a two-span grid from six cells, added in this order: a header
 * banner, a menu, a limited-time discount block, two single-ad banners and a goods list. A full
 * reload goes through updateSource, which empties every cell before filling the ones that have
 * data. updateMore only appends goods to the list cell. The getters map click positions back to
 * the beans behind them, and setOnIndexItemClickListener routes every cell's clicks to one
 * IndexItemClickListener.
 */
package com.briraria.buy.v2.module.home.index;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.briraria.buy.module.home.index.IndexViewBean;
import com.briraria.buy.module.home.index.MenuCell;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.List;

class IndexAdapter extends DefaultRecyclerViewAdapter {
    private IndexListCell mListCell;
    private HeaderBannerCell headerBannerCell;
    private MenuCell menuCell;
    private DiscountCell discountCell;
    private BannerCell banner1Cell;
    private BannerCell banner2Cell;

    public IndexAdapter(Context context) {
        super(context);
        // Two spans per row. IndexListCell gives its header both spans and each goods item one
        // span, so goods sit two to a row.
        setLayoutManager(new GridLayoutManager(context, 2));
        openLoadMore();
        headerBannerCell = new HeaderBannerCell();
        menuCell = new MenuCell();
        discountCell = new DiscountCell();
        banner1Cell = new BannerCell();
        banner2Cell = new BannerCell();
        mListCell = new IndexListCell();
        addCell(headerBannerCell);
        addCell(menuCell);
        addCell(discountCell);
        addCell(banner1Cell, "banner1");
        addCell(banner2Cell, "banner2");
        addCell(mListCell);
    }

    /**
     * Merges every cell's click interface so one object can serve all of them. onAdItemClick is
     * added because BannerCell's callback carries no position, so the adapter supplies the index 0
     * or 1 itself.
     */
    interface IndexItemClickListener extends
            HeaderBannerCell.BannerItemClickListener,
            MenuCell.MenuItemClickListener,
            DiscountCell.OnDiscountItemClickListener,
            OnAdapterItemClickListener {
        void onAdItemClick(int position);
    }

    public BannerItemBean getHeaderBannerItem(int position) {
        return headerBannerCell.getHeaderBannerItem(position);
    }

    /**
     * Positions 0 and 1 map to the first and second ad banner, matching the fixed indices passed
     * by the ad click callbacks below. Any other value gives null.
     */
    public BannerItemBean getAdsItem(int position) {
        if (position == 0) {
            return banner1Cell.getAdsBean();
        }
        if (position == 1) {
            return banner2Cell.getAdsBean();
        }
        return null;
    }
    public LimitedTimeGoodsListBean.ThisWeekItemBean getLimitTimeItem(int position) {
        return discountCell.getItem(position);
    }

    public GoodsItemBean getIndexGoodsItem(int position) {
        return mListCell.getItem(position);
    }

    /**
     * Every cell is reset to null first, so a null bean leaves the page empty. A section missing
     * from a new response does not keep data from the previous load: with only one ad, banner2
     * stays at the null it was just given. initPage and prepare run before the fill, and
     * notifySuccess runs after it.
     */
    public void updateSource(IndexViewBean indexViewBean) {
        headerBannerCell.updateSource(null);
        menuCell.updateSource(null);
        discountCell.updateSource(null);
        mListCell.updateSource(null);
        banner1Cell.updateSource(null);
        banner2Cell.updateSource(null);
        initPage();
        prepare();
        if (indexViewBean != null) {
            headerBannerCell.updateSource(indexViewBean.bannerListBean == null ? null : indexViewBean.bannerListBean.getCarousels());
            menuCell.updateSource(indexViewBean.indexMenuListBean.getList());
            discountCell.updateSource(indexViewBean.limitedTimeGoodsListBean);
            mListCell.updateSource(indexViewBean.searchGoodsBean == null ? null : indexViewBean.searchGoodsBean.getList());
            // bannerListBean and its ad list may be null, as for the header banner above.
            List<BannerItemBean> adsList = indexViewBean.bannerListBean == null ? null : indexViewBean.bannerListBean.getAds();
            // The first two ads fill the two ad banners; a missing ad leaves its banner empty.
            if (adsList != null && adsList.size() > 0) {
                banner1Cell.updateSource(adsList.get(0));
            }
            if (adsList != null && adsList.size() > 1) {
                banner2Cell.updateSource(adsList.get(1));
            }
        }
        notifySuccess();
    }

    /**
     * Only the goods list grows; the other cells keep what the last updateSource gave them. A null
     * or empty page adds nothing but still reaches notifySuccess.
     */
    public void updateMore(List<GoodsItemBean> moreSource) {
        prepare();
        mListCell.updateMore(moreSource);
        notifySuccess();
    }

    public void setOnIndexItemClickListener(IndexItemClickListener indexItemClickListener) {
        headerBannerCell.setBannerItemClickListener(indexItemClickListener);
        menuCell.setMenuItemClickListener(indexItemClickListener);
        discountCell.setOnDiscountItemClickListener(indexItemClickListener);
        // Each ad banner gets its own callback with a fixed index, 0 for the first and 1 for the
        // second, which getAdsItem uses to find the ad bean again.
        banner1Cell.setOnAdClickListener(new BannerCell.OnAdClickListener() {
            @Override
            public void onAdClick() {
                indexItemClickListener.onAdItemClick(0);
            }
        });

        banner2Cell.setOnAdClickListener(new BannerCell.OnAdClickListener() {
            @Override
            public void onAdClick() {
                indexItemClickListener.onAdItemClick(1);
            }
        });
        mListCell.setOnItemClickListener(indexItemClickListener);
    }

}
