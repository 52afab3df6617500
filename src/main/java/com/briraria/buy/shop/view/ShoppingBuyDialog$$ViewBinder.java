/*
 * Wires a ShoppingBuyDialog to its layout: bind looks up each required view in the source by id,
 * casts it and stores it in the matching dialog field, then sets a click listener on the confirm
 * button that calls sure(). unbind clears the stored view fields.
 */
package com.briraria.buy.shop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ShoppingBuyDialog$$ViewBinder<T extends ShoppingBuyDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails at bind time instead of
    // leaving a null field; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.ll_attrs, "field 'mLlAttrs'");
    target.mLlAttrs = finder.castView(view, R.id.ll_attrs, "field 'mLlAttrs'");
    view = finder.findRequiredView(source, R.id.iv_shop_cart, "field 'mImgCart'");
    target.mImgCart = finder.castView(view, R.id.iv_shop_cart, "field 'mImgCart'");
    view = finder.findRequiredView(source, R.id.tv_shop_cart_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_shop_cart_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_shop_stock_num, "field 'mTvStockNum'");
    target.mTvStockNum = finder.castView(view, R.id.tv_shop_stock_num, "field 'mTvStockNum'");
    view = finder.findRequiredView(source, R.id.plus_minus_view, "field 'mPlusMinusView'");
    target.mPlusMinusView = finder.castView(view, R.id.plus_minus_view, "field 'mPlusMinusView'");
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'sure'");
    // The debouncing listener ignores further clicks until the current click has been handled, so
    // a quick double tap does not run sure() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.sure();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five view fields are cleared; the listener set on the confirm button stays on that
    // view.
    target.mLlAttrs = null;
    target.mImgCart = null;
    target.mTvPrice = null;
    target.mTvStockNum = null;
    target.mPlusMinusView = null;
  }
}
