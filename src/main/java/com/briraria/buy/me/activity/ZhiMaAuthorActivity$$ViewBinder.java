/*
 * Binds the name and ID-number input fields of ZhiMaAuthorActivity to views found in the source,
 * and routes clicks on the authorize button to authorize(). Unbinding clears only the two field
 * references.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ZhiMaAuthorActivity$$ViewBinder<T extends com.briraria.buy.me.activity.ZhiMaAuthorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_name, "field 'mEdtName'");
    target.mEdtName = (EditText) finder.castView(view, R.id.edt_name, "field 'mEdtName'");
    view = finder.findRequiredView(source, R.id.edt_num, "field 'mEdtNum'");
    target.mEdtNum = (EditText) finder.castView(view, R.id.edt_num, "field 'mEdtNum'");
    // The button is looked up like the fields but never stored; only its click listener ties it to
    // the activity.
    view = finder.findRequiredView(source, R.id.btn_authorize, "method 'authorize'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so quick double taps call authorize() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.authorize();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The button keeps its click listener after unbind; only the EditText references are released.
    target.mEdtName = null;
    target.mEdtNum = null;
  }
}
