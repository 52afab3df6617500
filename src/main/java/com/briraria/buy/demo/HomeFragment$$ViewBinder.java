/*
 * Wires HomeFragment's fields to views through Butter Knife. bind looks up the to-top button and
 * the recycler view, and throws if either id is missing. It routes button clicks to
 * onBtnToTopClicked. unbind nulls both fields so the fragment no longer holds those views.
 */
package com.briraria.buy.demo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtnToTop, "field 'ibtnToTop' and method 'onBtnToTopClicked'");
    target.ibtnToTop = finder.castView(view, R.id.ibtnToTop, "field 'ibtnToTop'");
    // The debouncing listener drops rapid repeat taps, so a burst of taps triggers one scroll.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnToTopClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rvHome, "field 'rvHome'");
    target.rvHome = finder.castView(view, R.id.rvHome, "field 'rvHome'");
  }

  @Override public void unbind(T target) {
    target.ibtnToTop = null;
    target.rvHome = null;
  }
}
