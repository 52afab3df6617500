/*
 * ButterKnife binder that fills GoodsAttributeView's flowRadioGroup and mTvAttrName from the views
 * with ids fl_goods_attribute and tv_attribute_name, and nulls both fields on unbind.
 */
package com.briraria.buy.shop.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class GoodsAttributeView$$ViewBinder<T extends com.briraria.buy.shop.view.GoodsAttributeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used in the error raised when no view with this id is found.
    view = finder.findRequiredView(source, R.id.fl_goods_attribute, "field 'flowRadioGroup'");
    target.flowRadioGroup = finder.castView(view, R.id.fl_goods_attribute, "field 'flowRadioGroup'");
    view = finder.findRequiredView(source, R.id.tv_attribute_name, "field 'mTvAttrName'");
    target.mTvAttrName = finder.castView(view, R.id.tv_attribute_name, "field 'mTvAttrName'");
  }

  @Override public void unbind(T target) {
    target.flowRadioGroup = null;
    target.mTvAttrName = null;
  }
}
