/*
 * Wires the password-reset screen's views into the activity. It fills the four view fields and
 * routes clicks from the send-code and next buttons to onViewClicked. Each click goes through
 * ButterKnife's DebouncingOnClickListener, which drops a click that arrives right after another.
 * findRequiredView throws if an id is missing from the inflated layout.
 */
package com.briraria.buy.account.forgetpwd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.customviews.edittext.PasswordEditText;
import com.briraria.buy.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgetPhone, "field 'mForgetPhone'");
    target.mForgetPhone = finder.castView(view, R.id.forgetPhone, "field 'mForgetPhone'");
    view = finder.findRequiredView(source, R.id.newPassword, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.newPassword, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.yzPassword, "field 'mYzPassword'");
    target.mYzPassword = finder.castView(view, R.id.yzPassword, "field 'mYzPassword'");
    // The send_yz view is both a field and a click target, so the same view is cast into mSendYz
    // and then given a listener.
    view = finder.findRequiredView(source, R.id.send_yz, "field 'mSendYz' and method 'onViewClicked'");
    target.mSendYz = finder.castView(view, R.id.send_yz, "field 'mSendYz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // nextForget only gets a listener and is kept in no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.nextForget, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the four fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mForgetPhone = null;
    target.mNewPassword = null;
    target.mYzPassword = null;
    target.mSendYz = null;
  }
}
