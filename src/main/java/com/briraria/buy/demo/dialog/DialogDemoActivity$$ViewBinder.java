/*
 * Connects eight buttons in DialogDemoActivity's layout to the matching handlers of the target, so
 * a tap on btnAll runs onClickBtnShowDialog1 and so on down to btnEditText and
 * onBtnEditTextClicked. ButterKnife.bind(this) in the activity's onCreate reaches bind here.
 * findRequiredView throws when an id is absent, so every one of these ids must exist in the bound
 * view. The local view variable is reused for each button.
 */
package com.briraria.buy.demo.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class DialogDemoActivity$$ViewBinder<T extends DialogDemoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error findRequiredView raises when btnAll cannot
    // be found.
    view = finder.findRequiredView(source, R.id.btnAll, "method 'onClickBtnShowDialog1'");
    // DebouncingOnClickListener drops a second click that arrives before its reset post runs, so a
    // quick double tap opens one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnShowDialog1();
      }
    });
    view = finder.findRequiredView(source, R.id.btnFocusTest, "method 'onClickBtnFocusTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnFocusTest();
      }
    });
    view = finder.findRequiredView(source, R.id.btnNoTitle, "method 'onClickBtnShowDialog2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnShowDialog2();
      }
    });
    view = finder.findRequiredView(source, R.id.btnNoCancel, "method 'onClickBtnShowDialog3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnShowDialog3();
      }
    });
    view = finder.findRequiredView(source, R.id.btnIOSDialog1, "method 'onClickBtnIOS1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnIOS1();
      }
    });
    view = finder.findRequiredView(source, R.id.btnIOSDialog2, "method 'onClickBtnIOSDialog2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnIOSDialog2();
      }
    });
    view = finder.findRequiredView(source, R.id.btnCustomAlertDialog, "method 'onClickBtnCustomAlertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnCustomAlertDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditText, "method 'onBtnEditTextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEditTextClicked();
      }
    });
  }

  /**
   * Nothing to release here, because bind only sets listeners on views and assigns no fields of
   * the target.
   */
  @Override
  public void unbind(T target) {
  }
}
