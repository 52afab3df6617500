/*
 * Wires BindPhoneActivity's views for ButterKnife: bind finds each required view by id in source,
 * casts it into the matching target field, and sends clicks on the send-code text and the bind
 * button to onViewClicked. unbind clears the four fields again.
 */
package com.briraria.buy.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id, and the description string names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'mEdtPhone'");
    target.mEdtPhone = finder.castView(view, R.id.edt_phone, "field 'mEdtPhone'");
    view = finder.findRequiredView(source, R.id.send_yz, "field 'mTvSendYZ' and method 'onViewClicked'");
    target.mTvSendYZ = finder.castView(view, R.id.send_yz, "field 'mTvSendYZ'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_captcha, "field 'mEdtCapthcha'");
    target.mEdtCapthcha = finder.castView(view, R.id.edt_captcha, "field 'mEdtCapthcha'");
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = finder.castView(view, R.id.btn_bind, "field 'btnBind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
  }

  /**
   * Only the field references are cleared here. The click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mEdtPhone = null;
    target.mTvSendYZ = null;
    target.mEdtCapthcha = null;
    target.btnBind = null;
  }
}
