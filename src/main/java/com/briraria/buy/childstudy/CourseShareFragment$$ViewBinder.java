/*
 * Wires the cancel button and the community label of the share dialog to the fragment's two click
 * handlers. It uses debouncing listeners that ignore a repeat click arriving before the first has
 * been handled. Both views are required in the source layout. `unbind` has nothing to release
 * because no view fields are stored.
 */
package com.briraria.buy.childstudy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class CourseShareFragment$$ViewBinder<T extends CourseShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'onBtnCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnCancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCommunity, "method 'onTvCommunityClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvCommunityClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
