/*
 * Binds the return-logistics screen's receiver text views, container, logistics input and confirm
 * button from the given source, and routes confirm clicks to the activity's onViewClicked. unbind
 * clears the same five fields but leaves the click listener on the button.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class FillLogisticsActivity$$ViewBinder<T extends com.briraria.buy.me.activity.FillLogisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so every id named here must
    // stay in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_receiver, "field 'mTvReceiver'");
    target.mTvReceiver = finder.castView(view, R.id.tv_receiver, "field 'mTvReceiver'");
    view = finder.findRequiredView(source, R.id.tv_receive_phone, "field 'mTvReceivePhone'");
    target.mTvReceivePhone = finder.castView(view, R.id.tv_receive_phone, "field 'mTvReceivePhone'");
    view = finder.findRequiredView(source, R.id.tv_receive_address, "field 'mTvReceiveAddress'");
    target.mTvReceiveAddress = finder.castView(view, R.id.tv_receive_address, "field 'mTvReceiveAddress'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.et_input_logistics, "field 'mEtInputLogistics'");
    target.mEtInputLogistics = finder.castView(view, R.id.et_input_logistics, "field 'mEtInputLogistics'");
    // The button is looked up only to attach its listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    // The debouncing listener suppresses rapid repeated clicks, which limits double submissions of
    // the logistics number.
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
    // Nulling the fields lets late callbacks detect the missing views, as the activity's success
    // handler does with mLlContainer.
    target.mTvReceiver = null;
    target.mTvReceivePhone = null;
    target.mTvReceiveAddress = null;
    target.mLlContainer = null;
    target.mEtInputLogistics = null;
  }
}
