/*
 * Connects the login screen's layout views to a LoginActivity instance. bind looks up three views
 * and casts them into the activity's fields, and it gives every clickable view a debounced
 * listener that forwards to one of the activity's click handlers. onViewClicked is shared by the
 * login button and by both registration views and both forgot-password views, so it has to branch
 * on the view id. Each of the four third-party login views has its own handler. unbind clears only
 * the three field references.
 */
package com.briraria.buy.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.edittext.PasswordEditText;
import com.briraria.buy.R;

/**
 * 登录
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, so every id used here
   * must exist in activity_login. The quoted strings only describe the binding in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itetPhone, "field 'mItetPhone'");
    target.mItetPhone = finder.castView(view, R.id.itetPhone, "field 'mItetPhone'");
    view = finder.findRequiredView(source, R.id.itetPassword, "field 'mItetPassword'");
    target.mItetPassword = finder.castView(view, R.id.itetPassword, "field 'mItetPassword'");
    // One lookup serves two bindings: the same view is stored in mBtnLogin and also gets the click
    // listener.
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = finder.castView(view, R.id.btnLogin, "field 'mBtnLogin'");
    // The debouncing listener ignores a repeat click that arrives while the previous one is still
    // being dispatched, so a quick double tap on login sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no field, only a listener. The activity tells them apart by id inside
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.tvResit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvForget, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each third-party view calls its own handler rather than the shared id switch.
    view = finder.findRequiredView(source, R.id.tvLoginQQ, "method 'onTvQQLoginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvQQLoginClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLoginWeibo, "method 'onTvWeiboLoginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvWeiboLoginClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_wechat, "method 'onTvWechatLoginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvWechatLoginClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLoginZhifubao, "method 'onTvAlipayLoginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvAlipayLoginClicked(p0);
      }
    });
  }

  /**
   * Only the fields set in bind are cleared. The listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mItetPhone = null;
    target.mItetPassword = null;
    target.mBtnLogin = null;
  }
}
