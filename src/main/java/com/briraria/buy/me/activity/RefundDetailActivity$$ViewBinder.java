/*
 * Binds the refund detail screen's container and three fee text views into RefundDetailActivity
 * fields, and unbind sets them back to null. None of these views get a click listener.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class RefundDetailActivity$$ViewBinder<T extends RefundDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout without one of these ids fails here with an error naming
   * the field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.tv_expect_return_fee, "field 'mTvExpectReturnFee'");
    target.mTvExpectReturnFee = finder.castView(view, R.id.tv_expect_return_fee, "field 'mTvExpectReturnFee'");
    view = finder.findRequiredView(source, R.id.tv_damage_fee, "field 'mTvDamageFee'");
    target.mTvDamageFee = finder.castView(view, R.id.tv_damage_fee, "field 'mTvDamageFee'");
    view = finder.findRequiredView(source, R.id.tv_return_fee, "field 'mTvReturnFee'");
    target.mTvReturnFee = finder.castView(view, R.id.tv_return_fee, "field 'mTvReturnFee'");
  }

  /**
   * Once unbind has run, the loading callback's null check on the expected-fee view keeps it from
   * writing to cleared fields.
   */
  @Override
  public void unbind(T target) {
    target.mLlContainer = null;
    target.mTvExpectReturnFee = null;
    target.mTvDamageFee = null;
    target.mTvReturnFee = null;
  }
}
