/*
 * Finds the tab strip and the pager in the given source by their ids and assigns them to a
 * StudyTypeActivity's fields, failing when either view is missing.
 */
package com.briraria.buy.childstudy;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.buy.R;

public class StudyTypeActivity$$ViewBinder<T extends StudyTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stlType, "field 'stlType'");
    target.stlType = finder.castView(view, R.id.stlType, "field 'stlType'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Drops both view references so the activity no longer holds the views once they are released.
   */
  @Override public void unbind(T target) {
    target.stlType = null;
    target.viewPager = null;
  }
}
