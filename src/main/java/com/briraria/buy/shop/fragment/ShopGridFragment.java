/*
 * Shows the shop's recommended goods in a swipe grid, with a header holding a banner, promotion
 * ads and categories. Header data comes from one banner request made when the view is created.
 * Goods pages are requested in onStartLoading through a shared list listener. Pull-to-refresh
 * resets the page and listener and loads again. Tapping a goods item opens its detail screen as a
 * rental or a purchase, depending on its type.
 */
package com.briraria.buy.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeGridFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.shop.adapter.PopularGoodsAdapter;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.module.Ads;
import com.briraria.buy.shop.module.RcmdGoodsBean;
import com.briraria.buy.shop.service.ShopService;
import com.briraria.buy.shop.view.shopitem.ItemActivityPromition;
import com.briraria.buy.shop.view.shopitem.ItemGoodsCategory;
import com.briraria.buy.shop.view.shopitem.itembanner.ItemBanner;

import java.util.List;

public class ShopGridFragment extends SwipeGridFragment {
  /**
   * Page index sent with each goods request; it starts at 0 and only goes up.
   */
  private int mPage=0;
  int mGoodType=4;
  String mOrder= ShopConstant.goodsOrders[3];

  /**
   * Its parser's hasMore drives paging; reload swaps in a new listener so that state starts over.
   */
  private ListDataRequestListener mResponceListener = new ListDataRequestListener<>(this,RcmdGoodsBean.class);
  private String mSearchContent="";
  private PopularGoodsAdapter mAdatper;

  private ItemBanner itemBanner;
  private ItemActivityPromition itemAds;
  private ItemGoodsCategory itemGoodsCategory;
  int categoryId,secondCategoryId,ageRangeId;
  public ShopGridFragment(){
    super(2);
  }
  
  @Override public RecyclerViewBaseAdapter createAdapter() {
    mAdatper = new PopularGoodsAdapter(getActivity());
    return mAdatper;
  }

  @Override public void onStartLoading() {
    Log.e("wh","-----------onStartLoading------------------");
    // The page moves on before the request only when the parser reports more data; otherwise the
    // same page is asked for again. E.g. once page 0 reports more, the next call requests page 1.
    if (mResponceListener.getResponseDataParser().hasMore()){
      mPage++;
    }
    ShopService.getInstance().getRcmdGoodsList(getActivity(),mPage,mResponceListener);
  }

  private void initData(){
    // Existing item decorations are removed before the first load.
    clearDecorations();
    startLoading();
  }

  @Override public void onStartRefreshing() {
    super.onStartRefreshing();
    reload();
  }

  public void reload() {
    // Page and listener are reset before startLoading, so onStartLoading works with a fresh parser
    // from page 0.
    mPage=0;
    mResponceListener = new ListDataRequestListener<>(this,RcmdGoodsBean.class);
    // The old items are cleared and the grid redrawn at once, so stale goods do not stay visible
    // while the new page loads.
    getAdapter().getData().clear();
    getAdapter().notifyDataSetChanged();
    startLoading();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Inflated without a parent and handed to the adapter as its header view.
    View head = inflater.inflate(R.layout.shop_main_fragment_head,null);
    itemBanner = (ItemBanner) head.findViewById(R.id.item_banner);
    itemAds = (ItemActivityPromition) head.findViewById(R.id.item_ads);
    itemGoodsCategory = (ItemGoodsCategory) head.findViewById(R.id.item_category);

    // The banner request is sent once per view creation; reload refreshes only the goods, not the
    // header.
    initBanner(itemBanner);
    getAdapter().setHeaderView(head);
    initData();
    return view;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

    // position indexes the adapter data directly; anything that is not an RcmdGoodsBean is
    // ignored.
    List datas = getAdapter().getData();
    if (null != datas){
      Object o = datas.get(position);
      if (null!= o && o instanceof RcmdGoodsBean){
        RcmdGoodsBean goodsDetail = (RcmdGoodsBean) o;
        // Rental and sale types open the detail screen in the matching mode with the goods id; any
        // other type only shows a toast.
        if (goodsDetail.getGoods_type() == ShopConstant.GoodsType.RENT)GoodsDetailActivity.start(getActivity(),GoodsDetailActivity.DETAIL_TYPE_RENT,goodsDetail.getGoods_id());
        else if (goodsDetail.getGoods_type() == ShopConstant.GoodsType.SELL)GoodsDetailActivity.start(getActivity(),GoodsDetailActivity.DETAIL_TPYE_BUY,goodsDetail.getGoods_id());
        else EasyToast.showToast(getActivity(),"未知商品~");
      }
    }

  }

  /**
   * 广告轮播数据
   */
  private void initBanner(final ItemBanner itemBanner) {
    ShopService.getInstance().getBannerList(getActivity(), new DataRequestListener<Ads>(Ads.class) {
      @Override public void onSuccess(Ads ads) {
        super.onSuccess(ads);
        // Each header section is filled only when its list is non-null and non-empty, so a missing
        // part leaves that view unchanged.
        if (null != ads && null != ads.getCarousels() && !ads.getCarousels().isEmpty()){
          itemBanner.initData(ads.getCarousels(),true);
        }

        if (null != ads && null != ads.getAds() && !ads.getAds().isEmpty())
        itemAds.setData(ads.getAds());

        if (null != ads && null != ads.getCategories() && !ads.getCategories().isEmpty())
        itemGoodsCategory.setData(ads.getCategories());
      }

      @Override
      public void onStart(Context context, String message) {
        super.onStart(context, message);
      }

      @Override
      public void enableProgress(boolean enable) {
        super.enableProgress(enable);
        // A request to show progress is answered at once with a call passing false, so this
        // request never leaves a progress indicator on.
        if (enable)
          enableProgress(false);
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Failures only reach the base listener, and the header sections stay as they were.
        super.onFailure(t, errorNo, strMsg);
      }
    });
  }
}
