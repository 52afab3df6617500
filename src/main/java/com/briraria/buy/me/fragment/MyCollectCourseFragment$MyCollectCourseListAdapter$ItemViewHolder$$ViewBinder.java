/*
 * Looks up the four views of a collected-course row by id, casts each to ImageView or TextView,
 * and stores it in the matching ItemViewHolder field; unbind later clears those same fields.
 */
package com.briraria.buy.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyCollectCourseFragment$MyCollectCourseListAdapter$ItemViewHolder$$ViewBinder<T extends MyCollectCourseFragment.MyCollectCourseListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is missing from the row,
    // so these ids must match the @Bind ids on the holder.
    view = (View) finder.findRequiredView(source, R.id.iv_course_cover, "field 'mIvCourseCover'");
    target.mIvCourseCover = (ImageView) finder.castView(view, R.id.iv_course_cover, "field 'mIvCourseCover'");
    view = (View) finder.findRequiredView(source, R.id.tv_course_sales, "field 'mTvCourseSales'");
    target.mTvCourseSales = (TextView) finder.castView(view, R.id.tv_course_sales, "field 'mTvCourseSales'");
    view = (View) finder.findRequiredView(source, R.id.tv_course_price, "field 'mTvCoursePrice'");
    target.mTvCoursePrice = (TextView) finder.castView(view, R.id.tv_course_price, "field 'mTvCoursePrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_course_title, "field 'mTvCourseTitle'");
    target.mTvCourseTitle = (TextView) finder.castView(view, R.id.tv_course_title, "field 'mTvCourseTitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.mIvCourseCover = null;
    target.mTvCourseSales = null;
    target.mTvCoursePrice = null;
    target.mTvCourseTitle = null;
  }
}
