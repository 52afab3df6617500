/*
 * Looks up the four views of one points-shop row by id and assigns them to the row holder's
 * fields. Unbinding sets those same four fields back to null, so the holder lets go of its views.
 */
package com.briraria.buy.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class IntegelShopFragment$IntegralShopListAdapter$ItemHolder$$ViewBinder<T extends IntegelShopFragment.IntegralShopListAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_integral_shop, "field 'mIvIntegralShop'");
    target.mIvIntegralShop = finder.castView(view, R.id.iv_integral_shop, "field 'mIvIntegralShop'");
    view = finder.findRequiredView(source, R.id.tv_integral_shop_title, "field 'mTvIntegralShopTitle'");
    target.mTvIntegralShopTitle = finder.castView(view, R.id.tv_integral_shop_title, "field 'mTvIntegralShopTitle'");
    view = finder.findRequiredView(source, R.id.tv_integral_shop_num, "field 'mTvIntegralShopNum'");
    target.mTvIntegralShopNum = finder.castView(view, R.id.tv_integral_shop_num, "field 'mTvIntegralShopNum'");
    view = finder.findRequiredView(source, R.id.tv_integral_shop_cash, "field 'mTvIntegralShopCash'");
    target.mTvIntegralShopCash = finder.castView(view, R.id.tv_integral_shop_cash, "field 'mTvIntegralShopCash'");
  }

  @Override
  public void unbind(T target) {
    target.mIvIntegralShop = null;
    target.mTvIntegralShopTitle = null;
    target.mTvIntegralShopNum = null;
    target.mTvIntegralShopCash = null;
  }
}
