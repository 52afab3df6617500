/*
 * Fills each GoodsListHolder view field by looking up its layout id in the source view and casting
 * it, and clears the fields again on unbind. GoodsListHolder's constructor calls ButterKnife.bind,
 * which runs this binder. GoodsListAdapter reads these fields only after that call.
 */
package com.briraria.buy.shop.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class GoodsListAdapter$GoodsListHolder$$ViewBinder<T extends GoodsListAdapter.GoodsListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair finds a required view and casts it. The quoted field name appears in the error if
    // the id is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_rent_price, "field 'tvRentPrice'");
    target.tvRentPrice = finder.castView(view, R.id.tv_rent_price, "field 'tvRentPrice'");
    view = finder.findRequiredView(source, R.id.tv_has_rent_num, "field 'tvHasRentNum'");
    target.tvHasRentNum = finder.castView(view, R.id.tv_has_rent_num, "field 'tvHasRentNum'");
    // Ids and field names differ here: tv_rent fills tvRentSign, tv_sell fills tvSellSign, and
    // tv_integrate fills tvIntegrageSign. Renaming a holder field therefore means changing this
    // binder's quoted name and assignment as well.
    view = finder.findRequiredView(source, R.id.tv_rent, "field 'tvRentSign'");
    target.tvRentSign = finder.castView(view, R.id.tv_rent, "field 'tvRentSign'");
    view = finder.findRequiredView(source, R.id.tv_sell, "field 'tvSellSign'");
    target.tvSellSign = finder.castView(view, R.id.tv_sell, "field 'tvSellSign'");
    view = finder.findRequiredView(source, R.id.tv_rent_price_title, "field 'tvRentPriceTitle'");
    target.tvRentPriceTitle = finder.castView(view, R.id.tv_rent_price_title, "field 'tvRentPriceTitle'");
    view = finder.findRequiredView(source, R.id.tv_integrate, "field 'tvIntegrageSign'");
    target.tvIntegrageSign = finder.castView(view, R.id.tv_integrate, "field 'tvIntegrageSign'");
  }

  @Override
  public void unbind(T target) {
    // This nulls all eight fields set in bind.
    target.img = null;
    target.tvTitle = null;
    target.tvRentPrice = null;
    target.tvHasRentNum = null;
    target.tvRentSign = null;
    target.tvSellSign = null;
    target.tvRentPriceTitle = null;
    target.tvIntegrageSign = null;
  }
}
