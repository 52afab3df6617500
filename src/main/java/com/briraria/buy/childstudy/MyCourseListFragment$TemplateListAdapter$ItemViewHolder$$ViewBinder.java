/*
 * Binds the views of one course list row to the fields of its holder. bind looks up each of
 * thirteen required child views in source by resource id, casts it to the field's declared type
 * and stores it on the holder. unbind sets the same thirteen fields back to null. Each description
 * string names the field that ButterKnife reports when a view is missing or has the wrong type.
 */
package com.briraria.buy.childstudy;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyCourseListFragment$TemplateListAdapter$ItemViewHolder$$ViewBinder<T extends com.briraria.buy.childstudy.MyCourseListFragment.TemplateListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if the row layout lacks the id, so every
   * id listed here must exist in the inflated item layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.ivShare, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvTeacherName, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tvTeacherName, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.tvPlace, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tvPlace, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.tvDateTime, "field 'tvDateTime'");
    target.tvDateTime = finder.castView(view, R.id.tvDateTime, "field 'tvDateTime'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.btnPartInClass, "field 'btnPartInClass'");
    target.btnPartInClass = finder.castView(view, R.id.btnPartInClass, "field 'btnPartInClass'");
    view = finder.findRequiredView(source, R.id.btnQuitClass, "field 'btnQuitClass'");
    target.btnQuitClass = finder.castView(view, R.id.btnQuitClass, "field 'btnQuitClass'");
    view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
    // The resource id pb_num and the field mPbNum differ, so the description string names the
    // field rather than the id.
    view = finder.findRequiredView(source, R.id.pb_num, "field 'mPbNum'");
    target.mPbNum = finder.castView(view, R.id.pb_num, "field 'mPbNum'");
    view = finder.findRequiredView(source, R.id.tv_course_progress, "field 'mTvCourseProgress'");
    target.mTvCourseProgress = finder.castView(view, R.id.tv_course_progress, "field 'mTvCourseProgress'");
  }

  /**
   * Clears exactly the fields assigned in bind, so a view added there must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivShare = null;
    target.tvPrice = null;
    target.tvTeacherName = null;
    target.tvPlace = null;
    target.tvDateTime = null;
    target.ivIcon = null;
    target.tvComment = null;
    target.btnPartInClass = null;
    target.btnQuitClass = null;
    target.btnComment = null;
    target.mPbNum = null;
    target.mTvCourseProgress = null;
  }
}
