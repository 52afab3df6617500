/*
 * Binds one cart row's views into its holder and later clears them. The row holder's constructor
 * calls ButterKnife.bind, which reaches bind here with the row's view as source. Each field gets
 * the view found under its id, cast to the field's type. The text argument names the field, for
 * use in error messages.
 */
package com.briraria.buy.shop.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class ShopCartListAdapter$CartDetailItemHolder$$ViewBinder<T extends ShopCartListAdapter.CartDetailItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if the id is missing from the row
   * layout. That stops binding instead of leaving a null field that would break later in
   * onBindHolder.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.img_cover, "field 'imgGoodsCover'");
    target.imgGoodsCover = finder.castView(view, R.id.img_cover, "field 'imgGoodsCover'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_attribute, "field 'tvGoodsAttr'");
    target.tvGoodsAttr = finder.castView(view, R.id.tv_goods_attribute, "field 'tvGoodsAttr'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.plus_minus_view, "field 'plusMinusView'");
    target.plusMinusView = finder.castView(view, R.id.plus_minus_view, "field 'plusMinusView'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
  }

  /**
   * Sets every view reference back to null so the holder no longer keeps the row's views alive
   * once the binding is released.
   */
  @Override public void unbind(T target) {
    target.checkBox = null;
    target.imgGoodsCover = null;
    target.tvGoodsName = null;
    target.tvGoodsAttr = null;
    target.tvPrice = null;
    target.plusMinusView = null;
    target.tvDelete = null;
  }
}
