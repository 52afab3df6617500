/*
 * Binds AddressManagerActivity's two layout panels and wires its two add buttons. bind looks up
 * each required view in the source by id, casts it into the target's fields, and routes both
 * buttons to the target's onViewClicked. unbind clears the two fields again, which the activity's
 * fetch callback checks before touching views.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class AddressManagerActivity$$ViewBinder<T extends com.briraria.buy.me.activity.AddressManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout without this id fails at bind time rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
    view = finder.findRequiredView(source, R.id.btn_add_address, "method 'onViewClicked'");
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps opens the add screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_new_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLlContainer = null;
    target.mLlEmpty = null;
  }
}
