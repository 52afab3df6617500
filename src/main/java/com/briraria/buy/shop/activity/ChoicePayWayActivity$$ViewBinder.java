/*
 * Connects the pay-way screen's views to a ChoicePayWayActivity. bind looks up each required view
 * in the source and stores the toolbar, the deposit checkbox, the two pay-method checkboxes and
 * the confirm button in the target's fields. It also attaches debounced click listeners that call
 * the target's handlers, and the Alipay checkbox and its row both call onAlipayItemClick, as the
 * WeChat pair both call onWechatItemClick. unbind clears the five stored fields but leaves the
 * listeners on the views.
 */
package com.briraria.buy.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ChoicePayWayActivity$$ViewBinder<T extends com.briraria.buy.shop.activity.ChoicePayWayActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.cbUseDeposit, "field 'cbUseDeposit'");
    target.cbUseDeposit = finder.castView(view, R.id.cbUseDeposit, "field 'cbUseDeposit'");
    // The description string names both the field and the method, so if this id is missing from
    // the layout the error from findRequiredView says which binding needed it.
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'mCbAlipay' and method 'onAlipayItemClick'");
    target.mCbAlipay = finder.castView(view, R.id.cb_alipay, "field 'mCbAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAlipayItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'mCbWechat' and method 'onWechatItemClick'");
    target.mCbWechat = finder.castView(view, R.id.cb_wechat, "field 'mCbWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWechatItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'sure'");
    target.mBtnSure = finder.castView(view, R.id.btn_sure, "field 'mBtnSure'");
    // The debouncing listener filters rapid repeat taps, so one quick double tap on the confirm
    // button does not run sure() twice and send two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sure();
      }
    });
    // The row views are looked up only so they can get a click listener; no field keeps them.
    view = finder.findRequiredView(source, R.id.rl_alipay, "method 'onAlipayItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAlipayItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat, "method 'onWechatItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWechatItemClick();
      }
    });
  }

  /**
   * Only the fields are nulled, so after unbind the target holds no view references.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.cbUseDeposit = null;
    target.mCbAlipay = null;
    target.mCbWechat = null;
    target.mBtnSure = null;
  }
}
