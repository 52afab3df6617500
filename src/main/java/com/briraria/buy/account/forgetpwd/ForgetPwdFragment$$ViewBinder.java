/*
 * Wires the layout's views into a ForgetPwdFragment's fields after its view is inflated, and
 * clears them again on unbind. bind looks up each view by id and casts it to the field's type. For
 * the send-code and next buttons it also routes clicks to the fragment's single onViewClicked
 * handler.
 */
package com.briraria.buy.account.forgetpwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.customviews.edittext.PasswordEditText;
import com.briraria.buy.R;

public class ForgetPwdFragment$$ViewBinder<T extends ForgetPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.forgetPhone, "field 'mForgetPhone'");
    target.mForgetPhone = finder.castView(view, R.id.forgetPhone, "field 'mForgetPhone'");
    view = finder.findRequiredView(source, R.id.newPassword, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.newPassword, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.line_tv, "field 'mLineTv'");
    target.mLineTv = finder.castView(view, R.id.line_tv, "field 'mLineTv'");
    view = finder.findRequiredView(source, R.id.yzPassword, "field 'mYzPassword'");
    target.mYzPassword = finder.castView(view, R.id.yzPassword, "field 'mYzPassword'");
    view = finder.findRequiredView(source, R.id.send_yz, "field 'mSendYz' and method 'onViewClicked'");
    target.mSendYz = finder.castView(view, R.id.send_yz, "field 'mSendYz'");
    // The debouncing listener drops repeat clicks that land before it re-enables itself, which
    // keeps a quick double tap from starting two network request chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nextForget, "field 'mNextForget' and method 'onViewClicked'");
    target.mNextForget = finder.castView(view, R.id.nextForget, "field 'mNextForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Once the view goes away these fields are null, and the fragment's countdown checks mSendYz
    // for null before writing the remaining seconds into it.
    target.mForgetPhone = null;
    target.mNewPassword = null;
    target.mLineTv = null;
    target.mYzPassword = null;
    target.mSendYz = null;
    target.mNextForget = null;
  }
}
