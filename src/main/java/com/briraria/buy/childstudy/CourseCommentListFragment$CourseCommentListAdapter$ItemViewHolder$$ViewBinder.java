/*
 * Copies the five views of a comment row into an ItemViewHolder and clears them again, as the
 * ButterKnife.ViewBinder for that holder type; ButterKnife.bind in the holder's constructor runs
 * bind before onBindHolder fills the fields.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;
import com.briraria.buy.old.common.HorizantalImageLayout;

public class CourseCommentListFragment$CourseCommentListAdapter$ItemViewHolder$$ViewBinder<T extends CourseCommentListFragment.CourseCommentListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row layout: findRequiredView fails on a missing one, and castView
   * converts the view to the field's declared type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLevel, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tvLevel, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.lytImages, "field 'lytImages'");
    target.lytImages = finder.castView(view, R.id.lytImages, "field 'lytImages'");
  }

  /**
   * Drops the references so the holder no longer keeps the row's views.
   */
  @Override
  public void unbind(T target) {
    target.tvLevel = null;
    target.tvComment = null;
    target.tvDate = null;
    target.tvName = null;
    target.lytImages = null;
  }
}
