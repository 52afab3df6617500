/*
 * Fills each PopularGoodsHolder view field by looking up its layout id in the source view and
 * casting it, and clears the fields on unbind. PopularGoodsHolder's constructor calls
 * ButterKnife.bind, which runs this binder before the adapter reads any field.
 */
package com.briraria.buy.shop.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class PopularGoodsAdapter$PopularGoodsHolder$$ViewBinder<T extends PopularGoodsAdapter.PopularGoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The id img fills the field imgCover. Each quoted field name is used in the error raised for
    // an absent id or a failed cast.
    view = finder.findRequiredView(source, R.id.img, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.img, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.tv_rent, "field 'tvRent'");
    target.tvRent = finder.castView(view, R.id.tv_rent, "field 'tvRent'");
    view = finder.findRequiredView(source, R.id.tv_sell, "field 'tvSell'");
    target.tvSell = finder.castView(view, R.id.tv_sell, "field 'tvSell'");
    view = finder.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange'");
    target.tvExchange = finder.castView(view, R.id.tv_exchange, "field 'tvExchange'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tvIntroduction'");
    target.tvIntroduction = finder.castView(view, R.id.tv_introduction, "field 'tvIntroduction'");
    // The id tv_integrate fills tvIntegrate, the badge the adapter shows for integrate goods.
    view = finder.findRequiredView(source, R.id.tv_integrate, "field 'tvIntegrate'");
    target.tvIntegrate = finder.castView(view, R.id.tv_integrate, "field 'tvIntegrate'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
  }

  @Override
  public void unbind(T target) {
    // This nulls all seven fields set in bind.
    target.imgCover = null;
    target.tvRent = null;
    target.tvSell = null;
    target.tvExchange = null;
    target.tvIntroduction = null;
    target.tvIntegrate = null;
    target.tvPrice = null;
  }
}
