/*
 * Wires a BindPhoneSetPwdActivity's views into its fields and routes bind-button taps to its click
 * handler. bind must run after the layout exists, and unbind later drops the view references.
 */
package com.briraria.buy.account.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class BindPhoneSetPwdActivity$$ViewBinder<T extends BindPhoneSetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    // The button gets no field of its own. A debouncing listener forwards its click to
    // onViewClicked, so rapid repeat taps are dropped.
    view = finder.findRequiredView(source, R.id.btnBind, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvPhone = null;
    target.etPwd = null;
  }
}
