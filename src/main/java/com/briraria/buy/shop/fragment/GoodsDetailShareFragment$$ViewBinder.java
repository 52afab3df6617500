/*
 * Attaches a debounced click listener to the cancel button that calls onBtnCancelClicked; no
 * fields are bound, so unbind has nothing to clear.
 */
package com.briraria.buy.shop.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class GoodsDetailShareFragment$$ViewBinder<T extends GoodsDetailShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the inflated layout lacks btnCancel.
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'onBtnCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnCancelClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
