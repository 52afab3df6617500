/*
 * Shows the detail of one reward shop item, whose id is passed in through newInstance. The
 * fragment reuses the swipe list layout, but its list never fills: onStartLoading and onBindHolder
 * do nothing, so the header carries all the content. createHeaderView finds the header views,
 * reads the goods id and then starts the detail request. On success, that request fills the
 * banner, texts and WebView and stores the bean that getGoodsDetail returns.
 */
package com.briraria.buy.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.bean.ShopGoodsDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.view.shopitem.itembanner.ItemBanner;

import java.util.Arrays;
import java.util.List;

public class InregralShopDetailFragment extends SwipeListFragment {


    private int mPage = 0;
    private ListDataRequestListener<ShopGoodsDetailBean> mResponceListener = new ListDataRequestListener<ShopGoodsDetailBean>(this, ShopGoodsDetailBean.class);

    /**
     * Stores the id under "goodsId", the key createHeaderView reads; a fragment created without
     * these arguments has no id to load.
     */
    public static InregralShopDetailFragment newInstance(int id) {

        Bundle args = new Bundle();
        args.putInt("goodsId", id);
        InregralShopDetailFragment fragment = new InregralShopDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is turned off on every resume, since there are no list pages to reload.
        setPullToRefreshEnable(false);
        startLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        View headerView = inflater.inflate(R.layout.fragment_integral_shop_detail_head, null);
        // Read before initHeaderViewData so the request URL contains this id.
        id = getArguments().getInt("goodsId");
        inregral_banner = (ItemBanner) headerView.findViewById(R.id.inregral_banner);
        tv_Integral_detail_title = (TextView) headerView.findViewById(R.id.tv_Integral_detail_title);
        tv_Integral_detail_price = (TextView) headerView.findViewById(R.id.tv_Integral_detail_price);
        tv_Integral_detail_stock = (TextView) headerView.findViewById(R.id.tv_Integral_detail_stock);
        tv_Integral_detail_freight = (TextView) headerView.findViewById(R.id.tv_Integral_detail_freight);
        tv_Integral_detail_complete = (TextView) headerView.findViewById(R.id.tv_Integral_detail_complete);
        shopWebView = (WebView) headerView.findViewById(R.id.shopWebView);
        // Started only after every header view is found, because onSuccess writes into them.
        initHeaderViewData();
        return headerView;
    }

    private int id;
    ItemBanner inregral_banner;
    private TextView tv_Integral_detail_title;
    private TextView tv_Integral_detail_price;
    private TextView tv_Integral_detail_stock;
    private TextView tv_Integral_detail_freight;
    private TextView tv_Integral_detail_complete;
    private WebView shopWebView;

    private void initHeaderViewData() {
        MyHttpRequest request = new MyHttpRequest(getContext());
        // Puts the goods id into the SHOP_GOODS_DETAIL pattern.
        String url = String.format(UrlCenter.SHOP_GOODS_DETAIL, id);
        request.get(url, null, new DataRequestListener<ShopGoodsDetailBean>(ShopGoodsDetailBean.class) {
            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(ShopGoodsDetailBean o) {
                // Stored before the views are filled, so getGoodsDetail returns the bean from here
                // on; before a success it returns null.
                mShopGoodsDetailBean = o;
                super.onSuccess(o);
                String goods_images = o.getGoods_images();
                if (!TextUtils.isEmpty(goods_images)) {
                    // A value such as "a.jpg,b.jpg" gives two banner images; a null or empty value
                    // leaves the banner untouched.
                    String[] split = goods_images.split(",");
                    List<String> strings = Arrays.asList(split);
                    setBannerData(inregral_banner, strings);
                }

                tv_Integral_detail_title.setText(o.getGoods_name());
                // price is a double, so 12 is shown as "12.0积分".
                tv_Integral_detail_price.setText(o.getPrice() + "积分");
                tv_Integral_detail_stock.setText("库存 " + o.getStock());
                tv_Integral_detail_freight.setText("运费：" + getString(R.string.free_trans_fee));
                tv_Integral_detail_complete.setText("已兑：" + o.getSales());

                // The detail HTML is loaded as UTF-8 text with no base URL; when it is empty, the
                // WebView stays blank.
                if (o != null && !TextUtils.isEmpty(o.getDetail())) {
                    Html.fromHtml(o.getDetail());
                    shopWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    Log.e("dev", "onCreateView: formatHtl.toString() " + o.getDetail());
                    shopWebView.loadDataWithBaseURL(null, o.getDetail(), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(getContext(), strMsg);
            }
        });
    }

    /**
     * Hands the image URLs to the banner with false as the second argument of initData.
     */
    private void setBannerData(ItemBanner itemBanner, List urls) {
        itemBanner.initData(urls, false);
    }


    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new IntegralShopDetailListAdapter(getContext());
    }


    /**
     * Left empty because this screen has no pages; the header request is its only load.
     */
    @Override
    public void onStartLoading() {
    }

    class IntegralShopDetailListAdapter extends RecyclerViewBaseAdapter<ShopGoodsDetailBean> {

        public IntegralShopDetailListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(setAdapterViewItem(parent, R.layout.fragment_integral_shop_detail_item));
        }

        /**
         * Nothing to bind, since this adapter is never given rows.
         */
        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Returns the bean from the last successful detail request, or null if none has succeeded yet.
     */
    public ShopGoodsDetailBean getGoodsDetail() {
        return mShopGoodsDetailBean;
    }

    private ShopGoodsDetailBean mShopGoodsDetailBean;
}
