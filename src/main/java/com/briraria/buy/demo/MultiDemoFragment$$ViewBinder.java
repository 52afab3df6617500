/*
 * Binds the fragment's single text view to its `tvDemo` field, and `unbind` clears it.
 */
package com.briraria.buy.demo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MultiDemoFragment$$ViewBinder<T extends MultiDemoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_demo, "field 'tvDemo'");
    target.tvDemo = finder.castView(view, R.id.tv_demo, "field 'tvDemo'");
  }

  @Override
  public void unbind(T target) {
    target.tvDemo = null;
  }
}
