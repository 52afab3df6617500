/*
 * Connects DayPickerDialog1Fragment to its inflated layout. bind looks up the wheel by id and
 * stores it in mXingqiView, and it routes clicks on the confirm button to onBtnSureClicked.
 */
package com.briraria.buy.childstudy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.WheelView;
import com.briraria.buy.R;

public class DayPickerDialog1Fragment$$ViewBinder<T extends DayPickerDialog1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvXingqi, "field 'mXingqiView'");
    target.mXingqiView = finder.castView(view, R.id.wvXingqi, "field 'mXingqiView'");
    view = finder.findRequiredView(source, R.id.btnSure111, "method 'onBtnSureClicked'");
    // The debouncing listener ignores repeat clicks fired in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnSureClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays on the button.
    target.mXingqiView = null;
  }
}
