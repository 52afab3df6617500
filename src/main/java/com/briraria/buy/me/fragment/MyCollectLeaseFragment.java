/*
 * Shows favorited rental goods as a paged list with swipe refresh. Pull-to-refresh resets mPage to
 * 0 and clears the items before onStartLoading requests FAVORITE_RENT_GOODS eight at a time, while
 * onResume only calls startLoading and keeps mPage and the loaded items. mResponceListener is
 * built with MyCollectLeaseListItemBean as its item type, and the adapter binds that type into
 * rows with a fixed head label, cover, name, price and sales. Tapping a row opens
 * GoodsDetailActivity in rent mode with the item's id, and MyCollectSellFragment reuses the same
 * bean class.
 */
package com.briraria.buy.me.fragment;

import android.content.Context;
import android.graphics.Color;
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

/**
 * @describe 我的收藏—租赁
 */

public class MyCollectLeaseFragment extends SwipeListFragment {
    /**
     * Last requested page; 0 means none requested, and in this fragment only the refresh path sets
     * it back to 0.
     */
    private int mPage = 0;
    /**
     * Its response parser's hasMore() gates every request after the first page.
     */
    private ListDataRequestListener<MyCollectLeaseListItemBean> mResponceListener = new ListDataRequestListener<>(this, MyCollectLeaseListItemBean.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No reset happens here, so mPage and getData() keep whatever they held when startLoading
        // is called.
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Clearing the items and zeroing mPage makes the following onStartLoading fetch page 1
        // even if hasMore() was false.
        mPage = 0;
        getData().clear();
        onStartLoading();
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout root's layout params are not applied.
        return inflater.inflate(R.layout.default_empty_mesaage, null);
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new MyCollectLeaseListAdapter(getContext());
    }



    class MyCollectLeaseListAdapter extends RecyclerViewBaseAdapter<MyCollectLeaseListItemBean> {
        public MyCollectLeaseListAdapter(Context con) {
            super(con);
        }
        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Rows use collecct_lease_item, the layout also used by MyCollectSellFragment's
            // adapter.
            return new ItemViewHolder(setAdapterViewItem(parent, R.layout.collecct_lease_item));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder ViewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) ViewHolder;
            MyCollectLeaseListItemBean o = getData().get(position);
            // The head label text and its green background are the same for every row and are set
            // again on each bind.
            holder.mTvHeadForm.setText("租赁");
            // 背景颜色
            holder.mTvHeadForm.setBackgroundColor(Color.parseColor("#55E39F"));
            Glide.with(getContext()).load(o.getGoods_cover()).into(holder.mIvCollectHead);
            holder.mTvCollectTitle.setText(o.getGoods_name());
            // price is an Object, so concatenation shows it through its own string form; sales is
            // shown as a bare number with no label.
            holder.mTvCollectPrice.setText(""+o.getPrice());
            holder.mTvCollectSales.setText(""+o.getSales());
        }
        /**
         * Fields are filled by ButterKnife.bind through the matching ViewBinder, which assigns
         * them directly, so they cannot be private.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_head_form)
            TextView mTvHeadForm;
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
        // Page 1 always goes out; later pages only while hasMore() is true. Example: mPage 0 sends
        // page=1&size=8 and mPage becomes 1; at mPage 1 with hasMore() false nothing is sent.
        if (mPage == 0 || mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
            MyHttpRequest request = new MyHttpRequest(getActivity());
            UrlParams urlParams = new UrlParams();
            urlParams.put("page", String.valueOf(mPage));
            urlParams.put("size", "8");
            request.get(UrlCenter.FAVORITE_RENT_GOODS, urlParams, mResponceListener);
        }

    }

    /**
     * Item of the lease favorites list, also used by MyCollectSellFragment. Accessor names keep
     * the snake_case field names, Object-typed fields take any value set on them, and the list and
     * click code in these fragments reads only id, goods_name, goods_cover, price and sales.
     */
    public static class MyCollectLeaseListItemBean {
        private int id;
        private String create_by;
        /**
         * create_date and update_date are long, while up_date is an untyped Object.
         */
        private long create_date;
        private String update_by;
        private long update_date;
        private Object up_date;
        private int freight_template_id;
        private String goods_name;
        private Object category_id;
        private Object second_category_id;
        private String goods_images;
        private String goods_cover;
        private int goods_type;
        /**
         * state is a boolean exposed through getState rather than isState.
         */
        private boolean state;
        private Object price;
        private Object stock;
        private int sales;
        private int min_rent_day;
        private Object deposit;
        private Object freight;
        private Object detail;

        /**
         * The setters and getters below only store and return fields, with no checks.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setCreate_by(String create_by) {
            this.create_by = create_by;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        public void setUpdate_by(String update_by) {
            this.update_by = update_by;
        }

        public void setUpdate_date(long update_date) {
            this.update_date = update_date;
        }

        public void setUp_date(Object up_date) {
            this.up_date = up_date;
        }

        public void setFreight_template_id(int freight_template_id) {
            this.freight_template_id = freight_template_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setCategory_id(Object category_id) {
            this.category_id = category_id;
        }

        public void setSecond_category_id(Object second_category_id) {
            this.second_category_id = second_category_id;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public void setStock(Object stock) {
            this.stock = stock;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setMin_rent_day(int min_rent_day) {
            this.min_rent_day = min_rent_day;
        }

        public void setDeposit(Object deposit) {
            this.deposit = deposit;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }

        public int getId() {
            return id;
        }

        public String getCreate_by() {
            return create_by;
        }

        public long getCreate_date() {
            return create_date;
        }

        public String getUpdate_by() {
            return update_by;
        }

        public long getUpdate_date() {
            return update_date;
        }

        public Object getUp_date() {
            return up_date;
        }

        public int getFreight_template_id() {
            return freight_template_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public Object getCategory_id() {
            return category_id;
        }

        public Object getSecond_category_id() {
            return second_category_id;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public boolean getState() {
            return state;
        }

        public Object getPrice() {
            return price;
        }

        public Object getStock() {
            return stock;
        }

        /**
         * sales is a primitive int, so it reads 0 when never set.
         */
        public int getSales() {
            return sales;
        }

        public int getMin_rent_day() {
            return min_rent_day;
        }

        public Object getDeposit() {
            return deposit;
        }

        public Object getFreight() {
            return freight;
        }

        public Object getDetail() {
            return detail;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        super.onItemClick(parent, view, position, itemId);
        // The tapped item's id is what GoodsDetailActivity receives, together with the rent detail
        // type.
        MyCollectLeaseListItemBean o = (MyCollectLeaseListItemBean) getData().get(position);
        GoodsDetailActivity.start(getActivity(), GoodsDetailActivity.DETAIL_TYPE_RENT, o.getId());
    }
}
