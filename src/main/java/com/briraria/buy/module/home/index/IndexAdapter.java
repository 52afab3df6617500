/*
 * Drives the home page list: a two-column grid of six cells stacked in a fixed order. The order is
 * the header carousel, the menu, the discount block, two single-ad strips, and then a paged goods
 * list. updateSource clears every cell and refills it from one combined IndexViewBean, while
 * updateMore only appends goods to the last cell. The getters turn a cell-local index back into
 * its data for click handling. One IndexItemClickListener receives clicks from all cells, with the
 * two ad strips reported as index 0 and 1. An inner decoration adds a bottom gap under the
 * single-row sections between the carousel and the goods.
 */
package com.briraria.buy.module.home.index;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.HomeIndexMenuBean;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.briraria.buy.view.cell.HeaderBannerCell;
import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.List;

import org.utils.base.view.Dimens;

class IndexAdapter extends DefaultRecyclerViewAdapter {
    /**
     * Each section is kept as a field so the getters, the click wiring and the decoration all
     * reach the same cell instances that were registered with addCell.
     */
    private HeaderBannerCell headerBannerCell;
    private MenuCell menuCell;
    private DiscountCell discountCell;
    private BannerCell banner1Cell;
    private BannerCell banner2Cell;
    private IndexListCell mListCell;

    public IndexAdapter(Context context) {
        super(context);
        // Two spans per row; the goods cell gives its heading row the full width and each goods
        // item one span, so goods sit two to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        setLayoutManager(layoutManager);
        addItemDecoration(new ItemDecoration());
        openLoadMore();

        headerBannerCell = new HeaderBannerCell();
        menuCell = new MenuCell();
        discountCell = new DiscountCell();
        banner1Cell = new BannerCell();
        banner2Cell = new BannerCell();
        mListCell = new IndexListCell();
        // Registration order sets the on-screen order, and ItemDecoration counts cells in exactly
        // this order, so reordering or inserting a cell here means updating its position
        // arithmetic too.
        addCell(headerBannerCell);
        addCell(menuCell);
        addCell(discountCell);
        addCell(banner1Cell, "banner1");
        addCell(banner2Cell, "banner2");
        addCell(mListCell);
    }

    public BannerItemBean getHeaderBannerItem(int position) {
        return headerBannerCell.getHeaderBannerItem(position);
    }

    /**
     * Index 0 returns the first strip's ad and 1 the second's, and any other index gives null.
     * Callers that dereference the result need index 0 or 1 and a loaded ad.
     */
    public BannerItemBean getAdsItem(int position){
        if(position==0)
            return banner1Cell.getAdsBean();
        if(position==1)
            return banner2Cell.getAdsBean();
        return null;
    }

    public LimitedTimeGoodsListBean.ThisWeekItemBean getLimitTimeItem(int position) {
        return discountCell.getItem(position);
    }


    public GoodsItemBean getIndexGoodsItem(int position) {
        return mListCell.getItem(position);
    }

    public HomeIndexMenuBean getIndexMenuBean(int position) {
        return menuCell.getHomeIndexMenuBean(position);
    }

    /**
     * Clears every cell and resets paging first, so a null bean leaves an empty page that is still
     * reported as a success.
     */
    public void updateSource(IndexViewBean indexViewBean) {
        // Emptying every cell before refilling means a section missing from the new bean does not
        // keep showing data from the previous load.
        headerBannerCell.updateSource(null);
        menuCell.updateSource(null);
        discountCell.updateSource(null);
        mListCell.updateSource(null);
        banner1Cell.updateSource(null);
        banner2Cell.updateSource(null);
        initPage();
        prepare();

        if (indexViewBean != null) {

            // A missing banner bean leaves the carousel empty and, further down, both ad strips
            // too.
            headerBannerCell.updateSource(indexViewBean.bannerListBean != null ? indexViewBean.bannerListBean.getCarousels() : null);
            // indexMenuListBean is dereferenced without a null check, unlike the banner and
            // search beans on the lines around it.
            menuCell.updateSource(indexViewBean.indexMenuListBean.getList());
            discountCell.updateSource(indexViewBean.limitedTimeGoodsListBean);
            mListCell.updateSource(indexViewBean.searchGoodsBean != null ? indexViewBean.searchGoodsBean.getList() : null);
            List<BannerItemBean> ads = indexViewBean.bannerListBean != null ? indexViewBean.bannerListBean.getAds() : null;
            // The first two ads fill the two strips; a strip without an ad keeps the null set above.
            if(ads != null && ads.size()>0)
                banner1Cell.updateSource(ads.get(0));
            if(ads != null && ads.size()>1)
                banner2Cell.updateSource(ads.get(1));
        }
        notifySuccess();
    }

    /**
     * Touches only the goods cell; the other sections keep what the last updateSource gave them.
     */
    public void updateMore(List<GoodsItemBean> more) {
        prepare();
        mListCell.updateMore(more);
        notifySuccess();
    }

    /**
     * The same listener object is handed to every cell. The ad strips only report a bare click, so
     * each gets its own wrapper that adds the fixed index getAdsItem expects, 0 for the first
     * strip and 1 for the second.
     */
    public void setOnIndexItemClickListener(IndexItemClickListener indexItemClickListener) {
        //herderbanner
        headerBannerCell.setBannerItemClickListener(indexItemClickListener);
        //菜单按钮
        menuCell.setMenuItemClickListener(indexItemClickListener);
        //折扣
        discountCell.setOnDiscountItemClickListener(indexItemClickListener);
        //条幅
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

    }

    /**
     * Offsets are found from adapter positions by summing cell counts in registration order. Take
     * a carousel count of 1 and one row in each of the menu, discount and ad cells: the menu sits
     * at position 1, discount at 2, the first strip at 3 and the second at 4. Each of those rows
     * gets a bottom offset of Dimens.px(context, 10). A section is only matched when its count is
     * exactly 1, and goods rows get no offset.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int pos = headerBannerCell.getCount() + menuCell.getCount() - 1;
            if (menuCell.getCount() == 1 && position == pos) {
                outRect.set(0, 0, 0, Dimens.px(parent.getContext(), 10));
                return;
            }
            pos += menuCell.getCount();
            if (discountCell.getCount() == 1 && pos == position) {
                outRect.set(0, 0, 0, Dimens.px(parent.getContext(), 10));
                return;
            }
            pos += discountCell.getCount();
            if (banner1Cell.getCount() == 1 && pos == position) {
                outRect.set(0, 0, 0, Dimens.px(parent.getContext(), 10));
                return;
            }
            pos += banner1Cell.getCount();
            if (banner2Cell.getCount() == 1 && pos == position) {
                outRect.set(0, 0, 0, Dimens.px(parent.getContext(), 10));
                return;
            }
        }
    }

    /**
     * Implemented by IndexFragment; joins the click listener interfaces of the carousel, menu and
     * discount cells and adds the ad strip click, whose index is 0 or 1.
     */
    interface IndexItemClickListener extends HeaderBannerCell.BannerItemClickListener, MenuCell.MenuItemClickListener, DiscountCell.OnDiscountItemClickListener {
        void onAdItemClick(int index);
    }

}
