/*
 * Connects DayPickerDialogFragment to its inflated layout. bind stores the weekday and AM/PM
 * wheels in mXingqiView and mAmPmView, and it routes clicks on the confirm button to
 * onBtnSureClicked through a listener that ignores rapid repeat clicks.
 */
package com.briraria.buy.childstudy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.WheelView;
import com.briraria.buy.R;

public class DayPickerDialogFragment$$ViewBinder<T extends DayPickerDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvXingqi, "field 'mXingqiView'");
    target.mXingqiView = finder.castView(view, R.id.wvXingqi, "field 'mXingqiView'");
    view = finder.findRequiredView(source, R.id.wvAmPm, "field 'mAmPmView'");
    target.mAmPmView = finder.castView(view, R.id.wvAmPm, "field 'mAmPmView'");
    view = finder.findRequiredView(source, R.id.btnSure, "method 'onBtnSureClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnSureClicked();
      }
    });
  }

  /**
   * Clearing both fields makes the fragment's label getters return null afterwards. The button's
   * listener stays attached.
   */
  @Override public void unbind(T target) {
    target.mXingqiView = null;
    target.mAmPmView = null;
  }
}
