/*
 * Copies the two label views of a course-progress row into the holder's `tvCourseName` and
 * `tvCourseState` fields. `bind` looks up each id in the given source, and the lookup fails if the
 * id is absent. `unbind` only nulls both references so the row views are no longer held.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class CourseProgressListFragment$TemplateListAdapter$ItemViewHolder$$ViewBinder<T extends CourseProgressListFragment.TemplateListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCourseName, "field 'tvCourseName'");
    target.tvCourseName = finder.castView(view, R.id.tvCourseName, "field 'tvCourseName'");
    view = finder.findRequiredView(source, R.id.tvCourseState, "field 'tvCourseState'");
    target.tvCourseState = finder.castView(view, R.id.tvCourseState, "field 'tvCourseState'");
  }

  @Override public void unbind(T target) {
    target.tvCourseName = null;
    target.tvCourseState = null;
  }
}
