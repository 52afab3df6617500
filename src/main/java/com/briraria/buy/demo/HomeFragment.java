/*
 * Home screen fragment: a pull-to-refresh grid of recommended goods, with a header of three ad
 * images and a banner, under a toolbar holding a city label and a message entry. onCreateView
 * builds the header and toolbar, then starts paging goods and requests ad data in parallel.
 * onStartLoading moves mPage forward only while the list listener's parser reports more data.
 * reload resets the page, the listener and the adapter data before loading again. A picked city
 * returns through onActivityResult and is shown and stored through SpDao. Item clicks open the
 * goods detail screen in rent or buy mode, by goods type.
 */
package com.briraria.buy.demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeGridFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.SpDao;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.common.web.CommonWebViewActivity;
import com.briraria.buy.message.MessageActivity;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.shop.adapter.PopularGoodsAdapter;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.module.Ads;
import com.briraria.buy.shop.module.RcmdGoodsBean;
import com.briraria.buy.shop.service.ShopService;
import com.briraria.buy.shop.view.shopitem.itembanner.ItemBanner;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeFragment extends SwipeGridFragment {
    /**
     * Request code that onActivityResult matches to recognise the city picker's result.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;

    @Bind(R.id.rvHome)
    RecyclerView rvHome;

    private int mPage = 0;
    /**
     * Parses each page into RcmdGoodsBean items. Its parser's hasMore state drives paging, so
     * reload replaces the listener to start that state over.
     */
    private ListDataRequestListener mResponceListener = new ListDataRequestListener<RcmdGoodsBean>(this, RcmdGoodsBean.class);

    //============================ View ===================================
    @Bind(R.id.ibtnToTop)
    ImageButton ibtnToTop;

    /**
     * Header views are looked up by hand in onCreateView, because they live in the adapter's
     * header rather than the bound layout.
     */
    ImageView ivAd1;
    ImageView ivAd2;
    ImageView ivAd3;
    TextView tvLocation;
    ItemBanner itemBanner;
    HotCourseListFragmentListFragment hotCourseListFragmentListFragment ;

    //  =================================  点击事件 ===================
    @OnClick(R.id.ibtnToTop)
    public void onBtnToTopClicked() {
        rvHome.scrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HomeFragment", "onActivityResult: resultCode " + resultCode +" requestCode "+requestCode );
        if (requestCode ==REQUEST_CODE_PICK_CITY ) {
            // A cancelled pick or a missing intent leaves both the label and the stored city
            // unchanged.
            if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                // 根据返回的城市，更新UI。
                String city = data.getStringExtra("picked_city");
                tvLocation.setText(city);
                SpDao.setLocatedCity(getActivity(), city);
            }
        }
    }


    private PopularGoodsAdapter mAdatper;


    // ======================== 生命周期 =================================

    public HomeFragment() {
        super(2);
    }

    public HomeFragment(int i) {
        super(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each new view starts paging from page 0.
        mPage = 0;
        clearDecorations();
        setPullToRefreshEnable(true);
        View rvHeader = inflater.inflate(R.layout.include_home_header_view, null);
        getAdapter().setHeaderView(rvHeader);
        ivAd1 = (ImageView) rvHeader.findViewById(R.id.ivAd1);
        ivAd2 = (ImageView) rvHeader.findViewById(R.id.ivAd2);
        ivAd3 = (ImageView) rvHeader.findViewById(R.id.ivAd3);
        itemBanner = (ItemBanner) rvHeader.findViewById(R.id.item_banner);
        hotCourseListFragmentListFragment = (HotCourseListFragmentListFragment) getChildFragmentManager().findFragmentById(R.id.lyfHotCourse);


        // Inflating against a throwaway FrameLayout, without attaching, lets the toolbar root keep
        // its layout params.
        View toolbar = inflater.inflate(R.layout.home_toolbar, new FrameLayout(this.getContext()),false);
        showToolbar();
        // Clears the custom toolbar first, so rebuilding the view does not stack a second copy of
        // the toolbar.
        getCustomToolbar().removeAllViews();
        getCustomToolbar().addView(toolbar);
        //消息中心
        toolbar.findViewById(R.id.messageView).setOnClickListener(v -> MessageActivity.start(getContext()));
        //选择城市
        tvLocation = (TextView) toolbar.findViewById(R.id.tvLocation);
        // Shows the city stored by an earlier pick.
        tvLocation.setText(SpDao.getLocatedCity(getActivity()));
        tvLocation.setOnClickListener(v -> {
            startActivityForResult(new Intent(getActivity(), CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
        });
        // Goods paging and the ad request run independently. Either can finish first, and one
        // failing does not stop the other.
        startLoading();
        reqAdInfo();

        return view;
    }

    @Override
    public View createRecyclerContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rvHome);
        setRecyclerView(rv);
        View refreshView = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshViewHelper.initRefreshView(refreshView, this);
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into the adapter's data. Null data or a null item ends
        // the click with no action.
        List data = getAdapter().getData();
        if(data==null){
            return;
        }
        Object o = data.get(position);
        if(o==null){
            return;
        }
        //如果点击的是普通商品
        if(o instanceof RcmdGoodsBean ){
            RcmdGoodsBean rcmdGoodsBean = (RcmdGoodsBean) o;
            // RENT opens the rent detail, SELL opens the buy detail, and any other type only shows
            // a toast.
            if(rcmdGoodsBean.getGoods_type()==ShopConstant.GoodsType.RENT){
                GoodsDetailActivity.start(getActivity(), GoodsDetailActivity.DETAIL_TYPE_RENT,rcmdGoodsBean.getGoods_id());
            }else if (rcmdGoodsBean.getGoods_type()==ShopConstant.GoodsType.SELL){
                GoodsDetailActivity.start(getActivity(), GoodsDetailActivity.DETAIL_TPYE_BUY,rcmdGoodsBean.getGoods_id());
            }else {
                EasyToast.showToast(getActivity(),"未知商品~");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        mAdatper = new PopularGoodsAdapter(getActivity());
        return mAdatper;
    }

    @Override
    public void onStartLoading() {
        Log.e("tester", "-----------onStartLoading------------------");
        // The page number moves forward before the request only while the parser reports more
        // data. Once it reports none, the same page number is requested again.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        ShopService.getInstance().getRcmdGoodsList(getActivity(), mPage, "index", mResponceListener);
    }

    public void reload() {
        mPage = 0;
        // A fresh listener resets the parser's paging state together with mPage.
        mResponceListener = new ListDataRequestListener<RcmdGoodsBean>(this, RcmdGoodsBean.class);
        // Clearing the data and notifying the adapter empties the grid at once, before the first
        // new page arrives.
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        reload();
    }


    void reqAdInfo() {
        IHttpRequest httpRequest = new MyHttpRequest(getActivity());
        UrlParams params = new UrlParams();
        params.put("type", "1");
        httpRequest.get(UrlCenter.INDEX_BANNER_LIST, params, new DataRequestListener<Ads>(Ads.class) {
            @Override
            public void onSuccess(Ads responseObj) {
                super.onSuccess(responseObj);
                // The response can arrive after the fragment has been detached. Returning early
                // then avoids touching views or a missing activity.
                if (!HomeFragment.this.isAdded() || HomeFragment.this.getActivity() == null) {
                    return;
                }
                updateAdView(responseObj.getAds());
                updateBanner(responseObj.getCarousels());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("coder", t.toString());
                if (!HomeFragment.this.isAdded() || HomeFragment.this.getActivity() == null) {
                    return;
                }
                EasyToast.showToast(HomeFragment.this.getActivity(), strMsg);
            }
        });
    }

    private void updateBanner(List<Ads.CarouselsBean> carouselsList) {
        // A null or empty carousel list leaves the banner as it was.
        if (carouselsList != null && carouselsList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (Ads.CarouselsBean bean : carouselsList) {
                list.add(bean.getPic());
            }
            itemBanner.initData(carouselsList, true);
        }

    }

    private void updateAdView(List<Ads.AdsBean> ads) {
        final List<ImageView> adViewList = new ArrayList<>();
        adViewList.add(ivAd1);
        adViewList.add(ivAd2);
        adViewList.add(ivAd3);

        if (ads != null && ads.size() > 0) {
            // only as many ads as there are ad views
            for (int i = 0; i < ads.size() && i < adViewList.size(); i++) {
                final Ads.AdsBean adsBean = ads.get(i);
                final ImageView adView = adViewList.get(i);
                Glide.with(getContext()).load(adsBean.getPic()).into(adView);
                // Each listener captures its own adsBean, so each view opens the link of the ad it
                // shows.
                adView.setOnClickListener((v) -> {
                    CommonWebViewActivity.start(getActivity(), adsBean.getLink());
                });
            }
        }
    }


}
