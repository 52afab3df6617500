/*
 * Wires the views of IntegralShopPayDetailActivity to its fields and click handlers, and clears
 * those fields again. bind looks up each required view by id and casts it into the target field.
 * It also attaches debounced click listeners that call address and btnSure. unbind nulls the four
 * view fields.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;
import com.briraria.buy.shop.view.DeliveryAddressView;

public class IntegralShopPayDetailActivity$$ViewBinder<T extends com.briraria.buy.me.activity.IntegralShopPayDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field. The address view is both stored in a field and made clickable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_goods_total_integral, "field 'mTvTotalIntegral'");
    target.mTvTotalIntegral = finder.castView(view, R.id.tv_goods_total_integral, "field 'mTvTotalIntegral'");
    view = finder.findRequiredView(source, R.id.tv_trans_fee, "field 'mTvTransFee'");
    target.mTvTransFee = finder.castView(view, R.id.tv_trans_fee, "field 'mTvTransFee'");
    view = finder.findRequiredView(source, R.id.delivery_addresss_view, "field 'mAddressView' and method 'address'");
    target.mAddressView = finder.castView(view, R.id.delivery_addresss_view, "field 'mAddressView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.address();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'btnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSure();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvTotalIntegral = null;
    target.mTvTransFee = null;
    target.mAddressView = null;
    target.mLlContainer = null;
  }
}
