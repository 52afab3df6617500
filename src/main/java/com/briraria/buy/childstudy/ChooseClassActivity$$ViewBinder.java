/*
 * Looks up the ChooseClassActivity layout views and stores them in the activity's fields, routes
 * create-class button clicks to onViewClicked, and clears the fields again in unbind.
 */
package com.briraria.buy.childstudy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.buy.R;

public class ChooseClassActivity$$ViewBinder<T extends com.briraria.buy.childstudy.ChooseClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.stlType, "field 'stlType'");
    target.stlType = finder.castView(view, R.id.stlType, "field 'stlType'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.lytButtons, "field 'lytButtons'");
    target.lytButtons = finder.castView(view, R.id.lytButtons, "field 'lytButtons'");
    // The create-class button is not stored in a field. Only its click listener is kept, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnCreateClass, "method 'onViewClicked'");
    // The debouncing listener drops rapid repeated taps, so a double tap does not start
    // CreateClassActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three bound fields are nulled here, and the button keeps its listener.
    target.stlType = null;
    target.viewPager = null;
    target.lytButtons = null;
  }
}
