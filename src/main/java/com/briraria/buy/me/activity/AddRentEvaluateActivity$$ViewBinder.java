/*
 * Wires the evaluation screen's views to the activity's fields by resource id and routes
 * save-button clicks to onViewClicked; unbind clears those fields again.
 */
package com.briraria.buy.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class AddRentEvaluateActivity$$ViewBinder<T extends com.briraria.buy.me.activity.AddRentEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView call fails with an exception naming the field when the id is absent
    // from the layout, so all seven views must exist in the source before bind runs.
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivGoodsPic'");
    target.ivGoodsPic = finder.castView(view, R.id.iv_photo, "field 'ivGoodsPic'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_propertys, "field 'tvGoodsPropertys'");
    target.tvGoodsPropertys = finder.castView(view, R.id.tv_goods_propertys, "field 'tvGoodsPropertys'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvGoodsQuantity'");
    target.tvGoodsQuantity = finder.castView(view, R.id.tv_quantity, "field 'tvGoodsQuantity'");
    view = finder.findRequiredView(source, R.id.et_evaluate, "field 'mEtEvaluate'");
    target.mEtEvaluate = finder.castView(view, R.id.et_evaluate, "field 'mEtEvaluate'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    // The debouncing listener drops repeat taps that arrive before the main thread's next pass, so
    // a quick double tap gives one onViewClicked call and one submission.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays attached to the
    // button view.
    target.ivGoodsPic = null;
    target.tvGoodsName = null;
    target.tvGoodsPropertys = null;
    target.tvGoodsPrice = null;
    target.tvGoodsQuantity = null;
    target.mEtEvaluate = null;
    target.mBtnSave = null;
  }
}
