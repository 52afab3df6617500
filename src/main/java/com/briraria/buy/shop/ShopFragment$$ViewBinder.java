/*
 * Connects a ShopFragment's views to its fields and click handlers. bind looks up each required
 * view in the source and stores the cast view in the target field. It then attaches a debounced
 * listener that calls the fragment's method. unbind nulls those fields again. bind must run after
 * the layout exists, because findRequiredView throws when an id is missing.
 */
package com.briraria.buy.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'search'");
    target.mRlSearch = finder.castView(view, R.id.rl_search, "field 'mRlSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    // The search row and the search text field both call search(), so a tap on either starts the
    // same screen.
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'search'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_added_num, "field 'mTvAddedNum'");
    target.mTvAddedNum = finder.castView(view, R.id.tv_added_num, "field 'mTvAddedNum'");
    // The cart icon only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_goodscar, "method 'goGoodsCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goGoodsCar();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mRlSearch = null;
    target.edtSearch = null;
    target.mTvAddedNum = null;
  }
}
