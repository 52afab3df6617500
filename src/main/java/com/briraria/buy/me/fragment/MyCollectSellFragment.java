/*
 * Shows favorited goods for sale as a paged list with swipe refresh, reusing
 * MyCollectLeaseFragment.MyCollectLeaseListItemBean as its item type. onResume and
 * onStartRefreshing both set mPage to 0 and clear the items, then onStartLoading requests
 * FAVORITE_SALE_GOODS eight per page while the listener's parser reports more. The adapter fills
 * rows of the collecct_lease_item layout with cover, name, price and a sold-count label, and a tap
 * opens GoodsDetailActivity in buy mode with the item's id.
 */
package com.briraria.buy.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.activity.GoodsDetailActivity;

public class MyCollectSellFragment extends SwipeListFragment {
    /**
     * 0 until the first request; onStartLoading raises it before each request.
     */
    private int mPage = 0;
    /**
     * Uses the lease fragment's bean class as its item type; hasMore() on its parser gates pages
     * after the first.
     */
    private ListDataRequestListener<MyCollectLeaseFragment.MyCollectLeaseListItemBean> mResponceListener = new ListDataRequestListener<>(this, MyCollectLeaseFragment.MyCollectLeaseListItemBean.class);
    /**
     * Set each time createAdapter runs, holding the adapter it returns.
     */
    MyCollectSellFragment.MyCollectLeaseListAdapter myCollectLeaseListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the list from page 1 rather than appending to earlier items.
        mPage = 0;
        getData().clear();
        startLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        myCollectLeaseListAdapter = new MyCollectSellFragment.MyCollectLeaseListAdapter(getContext());
        return myCollectLeaseListAdapter;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.default_empty_mesaage, null);
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        mPage = 0;
        getData().clear();
        onStartLoading();
    }

    public class MyCollectLeaseListAdapter extends RecyclerViewBaseAdapter<MyCollectLeaseFragment.MyCollectLeaseListItemBean> {
        public MyCollectLeaseListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout as the lease list, but this holder binds no head label
            // view.
            return new MyCollectSellFragment.MyCollectLeaseListAdapter.ItemViewHolder(setAdapterViewItem(parent, R.layout.collecct_lease_item));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder ViewHolder, int position) {
            MyCollectSellFragment.MyCollectLeaseListAdapter.ItemViewHolder holder = (MyCollectSellFragment.MyCollectLeaseListAdapter.ItemViewHolder) ViewHolder;

            MyCollectLeaseFragment.MyCollectLeaseListItemBean o = getData().get(position);
            Glide.with(getContext()).load(o.getGoods_cover()).into(holder.mIvCollectHead);
            holder.mTvCollectTitle.setText(o.getGoods_name());
            // The Object price is shown through its string form via concatenation.
            holder.mTvCollectPrice.setText("" + o.getPrice());
            // The sold count gets a label prefix ending in a full-width colon before the number.
            holder.mTvCollectSales.setText("已售：" + o.getSales());
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_collect_head)
            ImageView mIvCollectHead;
            @Bind(R.id.tv_collect_title)
            TextView mTvCollectTitle;
            @Bind(R.id.tv_collect_price)
            TextView mTvCollectPrice;
            @Bind(R.id.tv_collect_sales)
            TextView mTvCollectSales;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onStartLoading() {
        // Example: the first call after a reset sends page=1&size=8 and leaves mPage at 1; the
        // next call sends page 2 only if hasMore() is true.
        if (mPage == 0 || mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
            MyHttpRequest request = new MyHttpRequest(getActivity());
            UrlParams urlParams = new UrlParams();
            urlParams.put("page", String.valueOf(mPage));
            urlParams.put("size", "8");
            request.get(UrlCenter.FAVORITE_SALE_GOODS, urlParams, mResponceListener);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        super.onItemClick(parent, view, position, itemId);
        // The tapped item's id is passed with DETAIL_TPYE_BUY, while the lease list passes the
        // rent detail type for the same bean class.
        MyCollectLeaseFragment.MyCollectLeaseListItemBean o = (MyCollectLeaseFragment.MyCollectLeaseListItemBean) getData().get(position);
        GoodsDetailActivity.start(getActivity(),GoodsDetailActivity.DETAIL_TPYE_BUY, o.getId());
    }
}
