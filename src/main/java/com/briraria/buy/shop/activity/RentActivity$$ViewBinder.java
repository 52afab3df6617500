/*
 * Wires RentActivity's nine views for ButterKnife and makes four of them click targets. For the
 * start date, end date, rent explanation and confirm views, the looked-up view is both stored in
 * its field and given a debounced listener that calls startDate, endDate, rentExplain or sure on
 * the activity. The remaining views are only looked up and cast. unbind nulls all nine fields, so
 * they are usable only between bind and unbind.
 */
package com.briraria.buy.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;
import com.briraria.buy.shop.view.FlowFourRowButton;
import com.briraria.buy.shop.view.GoodsSimpleShowView;
import com.briraria.buy.shop.view.PlusMinusView;

public class RentActivity$$ViewBinder<T extends RentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing id reports both bindings
    // that depend on it.
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate' and method 'startDate'");
    target.mTvStartDate = finder.castView(view, R.id.tv_start_date, "field 'mTvStartDate'");
    // view is still the start-date view here, so the listener goes on the same TextView just
    // stored in mTvStartDate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startDate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate' and method 'endDate'");
    target.mTvEndDate = finder.castView(view, R.id.tv_end_date, "field 'mTvEndDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.endDate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_days, "field 'mTvTotalDays'");
    target.mTvTotalDays = finder.castView(view, R.id.tv_total_days, "field 'mTvTotalDays'");
    view = finder.findRequiredView(source, R.id.tv_rent_explain, "field 'mTvExplain' and method 'rentExplain'");
    target.mTvExplain = finder.castView(view, R.id.tv_rent_explain, "field 'mTvExplain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rentExplain();
      }
    });
    // castView turns the view into the custom FlowFourRowButton type; a layout element of any
    // other class fails at this step.
    view = finder.findRequiredView(source, R.id.flow_colors, "field 'mFlowColors'");
    target.mFlowColors = finder.castView(view, R.id.flow_colors, "field 'mFlowColors'");
    view = finder.findRequiredView(source, R.id.plus_minus_view, "field 'mPlusMinusView'");
    target.mPlusMinusView = finder.castView(view, R.id.plus_minus_view, "field 'mPlusMinusView'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'sure'");
    target.mTvSure = finder.castView(view, R.id.tv_sure, "field 'mTvSure'");
    // Debouncing keeps a quick double tap on the confirm view from calling sure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sure();
      }
    });
    view = finder.findRequiredView(source, R.id.goods_simple_show_view, "field 'mGoodsSimpleShowView'");
    target.mGoodsSimpleShowView = finder.castView(view, R.id.goods_simple_show_view, "field 'mGoodsSimpleShowView'");
  }

  /**
   * Only the fields are cleared; the four click listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mTvTotalDays = null;
    target.mTvExplain = null;
    target.mFlowColors = null;
    target.mPlusMinusView = null;
    target.mTvTotalPrice = null;
    target.mTvSure = null;
    target.mGoodsSimpleShowView = null;
  }
}
