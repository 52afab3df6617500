/*
 * Pages through a filtered, sorted goods list from ShopService and opens the detail screen for a
 * tapped item. The query lives in fields: goods type, order, search text, category, second
 * category, age and brand filters. initParament sets these without loading, while updateParament
 * sets them and then reloads. reload clears the adapter, resets the page to 0 and swaps in a new
 * listener, so the previous query's paging state is dropped. Loading starts as soon as the view is
 * created, and pull-to-refresh also runs reload.
 */
package com.briraria.buy.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.shop.adapter.GoodsListAdapter;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.service.ShopService;
import com.obbemex.shop.repository.data.SimpleGoodsDetail;

import java.util.List;

/**
 * 商品列表页面
 */
public class GoodsListFragment extends SwipeListFragment {
    /**
     * These defaults hold until initParament runs: the first entry of ShopConstant.goodsOrders,
     * type 4, empty search text and empty filter ids.
     */
    private String mOrder = ShopConstant.goodsOrders[0];
    private int mGoodType = 4;
    private String mSearchContent = "";

    /**
     * The listener's response parser supplies hasMore for paging, which is why reload replaces the
     * listener for a new query.
     */
    private ListDataRequestListener mResponceListener = new ListDataRequestListener<SimpleGoodsDetail>(this, SimpleGoodsDetail.class);
    private int mPage = 0;
    int categoryId;
    String secondCategoryId;
    String filterAgeIds = "";
    String filterBrandIds = "";

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new GoodsListAdapter(getActivity());
    }

    @Override
    public void onStartLoading() {
        // The page only advances when the last response reported more data. Once page 0 reports
        // more, the next call asks for page 1.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        ShopService.getInstance().getGoodsList(getActivity(), mGoodType, mOrder, mPage, mSearchContent, categoryId, secondCategoryId, filterAgeIds, filterBrandIds, mResponceListener);
    }

    /**
     * 更新参数
     *
     * @param goodsType
     * @param order
     * @param goodsName
     * @param secondCategoryId
     * @param brandId
     */
    public void updateParament(int goodsType, String order, String goodsName, int categoryId, String secondCategoryId, String ageRangeId, String brandId) {
        // Fields set with initParament alone are used by the first load in onCreateView, while
        // this variant applies them to an already loaded list.
        initParament(goodsType, order, goodsName, categoryId, secondCategoryId, ageRangeId, brandId);
        reload();
    }

    public void initParament(int goodsType, String order, String goodsName, int categoryId, String secondCategoryId, String ageRangeId, String brandId) {
        mGoodType = goodsType;
        mOrder = order;
        mSearchContent = goodsName;
        this.categoryId = categoryId;
        this.secondCategoryId = secondCategoryId;
        this.filterAgeIds = ageRangeId;
        this.filterBrandIds = brandId;
    }

    private void initData() {
        mPage = 0;
        clearDecorations();
        setPullToRefreshEnable(false);
        startLoading();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the adapter's own list, and any entry that is null or not a
        // SimpleGoodsDetail is ignored.
        List data = getAdapter().getData();
        if (data == null) return;
        Object o = data.get(position);
        if (o == null) return;
        if (!(o instanceof SimpleGoodsDetail)) return;
        SimpleGoodsDetail simpleGoodsDetail = (SimpleGoodsDetail) o;
        // goods type 2 is a rental item
        if (simpleGoodsDetail.getGoods_type() == ShopConstant.GoodsType.RENT) {
            // Rental goods open the rental detail screen, and every other type opens the buy
            // detail screen, both keyed by the goods id.
            GoodsDetailActivity.start(getActivity(), GoodsDetailActivity.DETAIL_TYPE_RENT, simpleGoodsDetail.getId());
        } else {
            GoodsDetailActivity.start(getActivity(), GoodsDetailActivity.DETAIL_TPYE_BUY, simpleGoodsDetail.getId());
        }
    }

    public void reload() {
        // Notifying after the clear removes stale rows before the first page of the new query
        // arrives.
        if (getAdapter().getData() != null) {
            getAdapter().getData().clear();
            getAdapter().notifyDataSetChanged();
        }
        mPage = 0;
        // A new listener means hasMore from the previous query no longer moves the page past 0.
        mResponceListener = new ListDataRequestListener<SimpleGoodsDetail>(this, SimpleGoodsDetail.class);
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Refreshing restarts the query from page 0 instead of appending to the current rows.
        this.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        startLoading();
        return view;
    }
}
