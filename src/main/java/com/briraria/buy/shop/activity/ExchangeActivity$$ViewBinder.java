/*
 * Fills six ExchangeActivity fields from the source: the content and price-difference edit texts,
 * the goods preview, the submit button, the price-difference row and the exchange notice text.
 * Each view is required and cast to the field's type, and no click listeners are attached. unbind
 * nulls the same six fields, so the activity keeps no view references afterwards.
 */
package com.briraria.buy.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class ExchangeActivity$$ViewBinder<T extends com.briraria.buy.shop.activity.ExchangeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_content, "field 'mEdtContent'");
    target.mEdtContent = finder.castView(view, R.id.edt_content, "field 'mEdtContent'");
    view = finder.findRequiredView(source, R.id.goods_simple_show_view, "field 'mGoodsSimpleShowView'");
    target.mGoodsSimpleShowView = finder.castView(view, R.id.goods_simple_show_view, "field 'mGoodsSimpleShowView'");
    // The submit button is only stored; it gets no click handler here.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.ll_price_diff, "field 'mLlPriceDiff'");
    target.mLlPriceDiff = finder.castView(view, R.id.ll_price_diff, "field 'mLlPriceDiff'");
    view = finder.findRequiredView(source, R.id.tv_can_exchange, "field 'mTvCanExchange'");
    target.mTvCanExchange = finder.castView(view, R.id.tv_can_exchange, "field 'mTvCanExchange'");
    view = finder.findRequiredView(source, R.id.edt_price_diff, "field 'mEdtPriceDiff'");
    target.mEdtPriceDiff = finder.castView(view, R.id.edt_price_diff, "field 'mEdtPriceDiff'");
  }

  @Override public void unbind(T target) {
    target.mEdtContent = null;
    target.mGoodsSimpleShowView = null;
    target.btnSubmit = null;
    target.mLlPriceDiff = null;
    target.mTvCanExchange = null;
    target.mEdtPriceDiff = null;
  }
}
