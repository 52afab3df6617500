/*
 * Connects EditEvaluateActivity's goods display fields, its evaluation text box and its save
 * button to views looked up by id in source. bind casts each required view to the field's declared
 * type and stores it on target; unbind sets those fields back to null. The save button is kept in
 * no field and only forwards clicks to target.onViewClicked through a debouncing listener, which
 * ignores rapid repeat taps.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class EditEvaluateActivity$$ViewBinder<T extends EditEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivGoodsPic'");
    target.ivGoodsPic = (ImageView) finder.castView(view, R.id.iv_photo, "field 'ivGoodsPic'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_propertys, "field 'tvGoodsPropertys'");
    target.tvGoodsPropertys = (TextView) finder.castView(view, R.id.tv_goods_propertys, "field 'tvGoodsPropertys'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = (TextView) finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    // The field is tvGoodsQuantity but the layout id is tv_quantity; the id, not the name, decides
    // which view is bound.
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvGoodsQuantity'");
    target.tvGoodsQuantity = (TextView) finder.castView(view, R.id.tv_quantity, "field 'tvGoodsQuantity'");
    view = finder.findRequiredView(source, R.id.et_evaluate, "field 'mEtEvaluate'");
    target.mEtEvaluate = (EditText) finder.castView(view, R.id.et_evaluate, "field 'mEtEvaluate'");
    // Only the click is bound here, so unbind has no field to clear for the button.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivGoodsPic = null;
    target.tvGoodsName = null;
    target.tvGoodsPropertys = null;
    target.tvGoodsPrice = null;
    target.tvGoodsQuantity = null;
    target.mEtEvaluate = null;
  }
}
