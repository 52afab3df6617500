/*
 * Looks up each view that MyCourseProgressDetailActivity binds, by its resource id, and stores it
 * in the activity's matching field, then clears those fields again on unbind. The activity's field
 * set and the id set here must stay in step: adding, renaming or removing a bound field on the
 * activity means changing both methods here.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyCourseProgressDetailActivity$$ViewBinder<T extends MyCourseProgressDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, so a layout that lacks one of these ids fails
   * binding at once. The quoted field name is only the text used to describe the failure. castView
   * casts to the field's declared type, such as TextView, RelativeLayout or ProgressBar.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvHead, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tvHead, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvTeacherName, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tvTeacherName, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.tvPlace, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tvPlace, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.tvDateTime, "field 'tvDateTime'");
    target.tvDateTime = finder.castView(view, R.id.tvDateTime, "field 'tvDateTime'");
    view = finder.findRequiredView(source, R.id.tvPeopleCount, "field 'tvPeopleCount'");
    target.tvPeopleCount = finder.castView(view, R.id.tvPeopleCount, "field 'tvPeopleCount'");
    view = finder.findRequiredView(source, R.id.lytPeopleCount, "field 'lytPeopleCount'");
    target.lytPeopleCount = finder.castView(view, R.id.lytPeopleCount, "field 'lytPeopleCount'");
    view = finder.findRequiredView(source, R.id.lytList, "field 'lytList'");
    target.lytList = finder.castView(view, R.id.lytList, "field 'lytList'");
    view = finder.findRequiredView(source, R.id.lytMain, "field 'lytMain'");
    target.lytMain = finder.castView(view, R.id.lytMain, "field 'lytMain'");
    view = finder.findRequiredView(source, R.id.tvCourseCount, "field 'tvCourseCount'");
    target.tvCourseCount = finder.castView(view, R.id.tvCourseCount, "field 'tvCourseCount'");
    // The resource id pb_num and the field name mPbNum differ, so searching for one name will not
    // find the other.
    view = finder.findRequiredView(source, R.id.pb_num, "field 'mPbNum'");
    target.mPbNum = finder.castView(view, R.id.pb_num, "field 'mPbNum'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no views after unbinding; all twelve
   * fields are cleared.
   */
  @Override public void unbind(T target) {
    target.tvHead = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvTeacherName = null;
    target.tvPlace = null;
    target.tvDateTime = null;
    target.tvPeopleCount = null;
    target.lytPeopleCount = null;
    target.lytList = null;
    target.lytMain = null;
    target.tvCourseCount = null;
    target.mPbNum = null;
  }
}
