/*
 * Connects a GoodsDetailActivity to its inflated layout. bind looks up each required view by
 * resource id, casts it into the matching field of the target, and attaches debounced click
 * listeners that forward to the target's handler methods. unbind clears those fields again. bind
 * has to run once the layout exists and before the fields are used; between bind and unbind every
 * bound view field of the target is non-null.
 */
package com.briraria.buy.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class GoodsDetailActivity$$ViewBinder<T extends com.briraria.buy.shop.activity.GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Walks the ids in a fixed order, reusing one local view variable; source is the object the
   * finder searches, which for an activity is the activity itself. If an id is missing from the
   * layout, findRequiredView throws with the quoted description, so fields assigned before that
   * point stay set and the later ones stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair is a lookup and then a cast. The quoted string names the field, so a missing view
    // or a view of the wrong type is reported by field name. For example, a layout without
    // ll_detail_buy fails here and names mLlDetaiBuy.
    view = finder.findRequiredView(source, R.id.ll_detail_buy, "field 'mLlDetaiBuy'");
    target.mLlDetaiBuy = finder.castView(view, R.id.ll_detail_buy, "field 'mLlDetaiBuy'");
    view = finder.findRequiredView(source, R.id.ll_detail_rent, "field 'mLlDetailRent'");
    target.mLlDetailRent = finder.castView(view, R.id.ll_detail_rent, "field 'mLlDetailRent'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.tv_buy_goods_introduction, "field 'mTvBuyGoodsIntroduction'");
    target.mTvBuyGoodsIntroduction = finder.castView(view, R.id.tv_buy_goods_introduction, "field 'mTvBuyGoodsIntroduction'");
    view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'mTvBuyPrice'");
    target.mTvBuyPrice = finder.castView(view, R.id.tv_buy_price, "field 'mTvBuyPrice'");
    view = finder.findRequiredView(source, R.id.tv_buy_stock_num, "field 'mTvBuyStockNum'");
    target.mTvBuyStockNum = finder.castView(view, R.id.tv_buy_stock_num, "field 'mTvBuyStockNum'");
    view = finder.findRequiredView(source, R.id.tv_buy_goods_carriage, "field 'mTvBuyGoodsCarriage'");
    target.mTvBuyGoodsCarriage = finder.castView(view, R.id.tv_buy_goods_carriage, "field 'mTvBuyGoodsCarriage'");
    view = finder.findRequiredView(source, R.id.tv_buy_goods_has_sold, "field 'mTvBuyGoodsHasSold'");
    target.mTvBuyGoodsHasSold = finder.castView(view, R.id.tv_buy_goods_has_sold, "field 'mTvBuyGoodsHasSold'");
    view = finder.findRequiredView(source, R.id.ll_buy, "field 'mLLbuy'");
    target.mLLbuy = finder.castView(view, R.id.ll_buy, "field 'mLLbuy'");
    view = finder.findRequiredView(source, R.id.tv_rent_goods_introduction, "field 'mTvRentGoodsIntroduction'");
    target.mTvRentGoodsIntroduction = finder.castView(view, R.id.tv_rent_goods_introduction, "field 'mTvRentGoodsIntroduction'");
    view = finder.findRequiredView(source, R.id.tv_rent_price, "field 'mTvRentPrice'");
    target.mTvRentPrice = finder.castView(view, R.id.tv_rent_price, "field 'mTvRentPrice'");
    view = finder.findRequiredView(source, R.id.tv_rent_goods_cash_pledge, "field 'mTvRentCashPledge'");
    target.mTvRentCashPledge = finder.castView(view, R.id.tv_rent_goods_cash_pledge, "field 'mTvRentCashPledge'");
    // For an id that is bound to both a field and a handler, the same view is stored in the field
    // and given the click listener. The description names both uses so a failure points at each of
    // them.
    view = finder.findRequiredView(source, R.id.btn_rent, "field 'mBtnRent' and method 'rent'");
    target.mBtnRent = finder.castView(view, R.id.btn_rent, "field 'mBtnRent'");
    // The debouncing listener drops clicks that arrive before an earlier click has been handled,
    // so a quick double tap on the rent button calls rent only once.
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.rent();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTaoCan, "field 'tvTaoCan'");
    target.tvTaoCan = finder.castView(view, R.id.tvTaoCan, "field 'tvTaoCan'");
    view = finder.findRequiredView(source, R.id.lytTaocan, "field 'lytTaocan' and method 'onLytTaocanClicked'");
    target.lytTaocan = finder.castView(view, R.id.lytTaocan, "field 'lytTaocan'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.onLytTaocanClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lytServer, "field 'lytServer' and method 'onLytServerClicked'");
    target.lytServer = finder.castView(view, R.id.lytServer, "field 'lytServer'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.onLytServerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flytService, "field 'flytService'");
    target.flytService = finder.castView(view, R.id.flytService, "field 'flytService'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mLlMainContent'");
    target.mLlMainContent = finder.castView(view, R.id.main_content, "field 'mLlMainContent'");
    view = finder.findRequiredView(source, R.id.btnCollect, "field 'mImgButtonCollect' and method 'collect'");
    target.mImgButtonCollect = finder.castView(view, R.id.btnCollect, "field 'mImgButtonCollect'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_added_num, "field 'mTvAddedNum'");
    target.mTvAddedNum = finder.castView(view, R.id.tv_added_num, "field 'mTvAddedNum'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.rl_top_bar, "field 'mRlTopBar'");
    target.mRlTopBar = finder.castView(view, R.id.rl_top_bar, "field 'mRlTopBar'");
    // From here on, views are looked up only to attach handlers. They have no target field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_buy, "method 'buy'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_shopcart, "method 'addShopCart'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.addShopCart();
      }
    });
    view = finder.findRequiredView(source, R.id.btnBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btnShare, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.img_go_cart, "method 'goCart'");
    view.setOnClickListener(new DebouncingOnClickListener()  {
      @Override
      public void doClick(View p0) {
        target.goCart();
      }
    });
  }

  /**
   * Sets to null the same 22 fields that bind assigned, in the same order. The click listeners
   * attached in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mLlDetaiBuy = null;
    target.mLlDetailRent = null;
    target.mBanner = null;
    target.mTvBuyGoodsIntroduction = null;
    target.mTvBuyPrice = null;
    target.mTvBuyStockNum = null;
    target.mTvBuyGoodsCarriage = null;
    target.mTvBuyGoodsHasSold = null;
    target.mLLbuy = null;
    target.mTvRentGoodsIntroduction = null;
    target.mTvRentPrice = null;
    target.mTvRentCashPledge = null;
    target.mBtnRent = null;
    target.tvTaoCan = null;
    target.lytTaocan = null;
    target.lytServer = null;
    target.flytService = null;
    target.mLlMainContent = null;
    target.mImgButtonCollect = null;
    target.mTvAddedNum = null;
    target.mAppBarLayout = null;
    target.mRlTopBar = null;
  }
}
