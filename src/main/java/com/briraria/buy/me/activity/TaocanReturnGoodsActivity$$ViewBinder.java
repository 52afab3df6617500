/*
 * Connects the return-goods screen's views to its activity: bind stores the logistics-number input
 * and three address labels in fields and routes debounced taps on the confirm button to
 * onViewClicked, while unbind clears those four fields.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class TaocanReturnGoodsActivity$$ViewBinder<T extends TaocanReturnGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etWuliuNumber, "field 'etWuliuNumber'");
    target.etWuliuNumber = finder.castView(view, R.id.etWuliuNumber, "field 'etWuliuNumber'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvConsigneeMobile, "field 'tvConsigneeMobile'");
    target.tvConsigneeMobile = finder.castView(view, R.id.tvConsigneeMobile, "field 'tvConsigneeMobile'");
    view = finder.findRequiredView(source, R.id.tvConsignee, "field 'tvConsignee'");
    target.tvConsignee = finder.castView(view, R.id.tvConsignee, "field 'tvConsignee'");
    // The confirm button is looked up only to attach the click handler; it has no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnSure, "method 'onViewClicked'");
    // The debouncing listener drops further taps until the current one has been handled on the
    // main thread, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etWuliuNumber = null;
    target.tvAddress = null;
    target.tvConsigneeMobile = null;
    target.tvConsignee = null;
  }
}
