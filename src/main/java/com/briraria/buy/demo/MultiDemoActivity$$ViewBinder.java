/*
 * Wires `MultiDemoActivity`'s pager and three buttons to its fields and sends clicks on all three
 * buttons to the activity's single `onClick` method. `unbind` clears all four fields.
 */
package com.briraria.buy.demo;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.multiviewpager.MultiViewPager;
import com.briraria.buy.R;

public class MultiDemoActivity$$ViewBinder<T extends MultiDemoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mvp_demo, "field 'mvpDemo'");
    target.mvpDemo = finder.castView(view, R.id.mvp_demo, "field 'mvpDemo'");
    // The text names both the field and the click method, so an error about the missing view
    // points to both places that need it.
    view = finder.findRequiredView(source, R.id.btn_add_fragment, "field 'btnAddFragment' and method 'onClick'");
    target.btnAddFragment = finder.castView(view, R.id.btn_add_fragment, "field 'btnAddFragment'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not add two
    // pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_url, "field 'btnAddUrl' and method 'onClick'");
    target.btnAddUrl = finder.castView(view, R.id.btn_add_url, "field 'btnAddUrl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_addview, "field 'btnAddview' and method 'onClick'");
    target.btnAddview = finder.castView(view, R.id.btn_addview, "field 'btnAddview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listeners stay attached to the views.
    target.mvpDemo = null;
    target.btnAddFragment = null;
    target.btnAddUrl = null;
    target.btnAddview = null;
  }
}
