/*
 * Binds the views of the CreateClassActivity layout to the activity's fields and wires the pay
 * button and the teachers toggle link to their click handlers. bind looks up each required view by
 * resource id in the source, casts it to the field's type and stores it on the target. unbind
 * clears those same fields so the activity no longer holds the view tree. The activity's bound
 * fields stay null until bind has run.
 */
package com.briraria.buy.childstudy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

// Generated code from Butter Knife. Do not modify!
public class CreateClassActivity$$ViewBinder<T extends com.briraria.buy.childstudy.CreateClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, and the description string names
   * the field (and method) in that error. castView then converts the found View to the field's
   * declared type, so a layout whose view type differs fails here and not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIcon1, "field 'ivIcon1'");
    target.ivIcon1 = finder.castView(view, R.id.ivIcon1, "field 'ivIcon1'");
    view = finder.findRequiredView(source, R.id.flexTeachers, "field 'flexTeachers'");
    target.flexTeachers = finder.castView(view, R.id.flexTeachers, "field 'flexTeachers'");
    view = finder.findRequiredView(source, R.id.flexWeekAmPm, "field 'flexWeekAmPm'");
    target.flexWeekAmPm = finder.castView(view, R.id.flexWeekAmPm, "field 'flexWeekAmPm'");
    view = finder.findRequiredView(source, R.id.flexLevel, "field 'flexLevel'");
    target.flexLevel = finder.castView(view, R.id.flexLevel, "field 'flexLevel'");
    view = finder.findRequiredView(source, R.id.flexPlace, "field 'flexPlace'");
    target.flexPlace = finder.castView(view, R.id.flexPlace, "field 'flexPlace'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tvCost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tvCostName, "field 'tvCostName'");
    target.tvCostName = finder.castView(view, R.id.tvCostName, "field 'tvCostName'");
    view = finder.findRequiredView(source, R.id.tvLimitCount, "field 'tvLimitCount'");
    target.tvLimitCount = finder.castView(view, R.id.tvLimitCount, "field 'tvLimitCount'");
    view = finder.findRequiredView(source, R.id.tvCostPrice, "field 'tvCostPrice'");
    target.tvCostPrice = finder.castView(view, R.id.tvCostPrice, "field 'tvCostPrice'");
    // This lookup serves both the field and a click handler, so its description names both. The
    // listener below goes on the same view object that is stored in target.btnPay.
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // Butter Knife's DebouncingOnClickListener ignores clicks that arrive before the previous
    // click has finished being posted. A quick double tap therefore calls onViewClicked, and with
    // it the check request, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.numberControlView, "field 'numberControlView'");
    target.numberControlView = finder.castView(view, R.id.numberControlView, "field 'numberControlView'");
    view = finder.findRequiredView(source, R.id.tvTimeOfWeek, "field 'tvTimeOfWeek'");
    target.tvTimeOfWeek = finder.castView(view, R.id.tvTimeOfWeek, "field 'tvTimeOfWeek'");
    view = finder.findRequiredView(source, R.id.tvMoreTeachers, "field 'tvMoreTeachers' and method 'onTvMoreTeachersClicked'");
    target.tvMoreTeachers = finder.castView(view, R.id.tvMoreTeachers, "field 'tvMoreTeachers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvMoreTeachersClicked();
      }
    });
  }

  /**
   * Nulls exactly the fourteen fields that bind assigned. The click listeners remain on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.ivIcon1 = null;
    target.flexTeachers = null;
    target.flexWeekAmPm = null;
    target.flexLevel = null;
    target.flexPlace = null;
    target.tvTitle = null;
    target.tvCost = null;
    target.tvCostName = null;
    target.tvLimitCount = null;
    target.tvCostPrice = null;
    target.btnPay = null;
    target.numberControlView = null;
    target.tvTimeOfWeek = null;
    target.tvMoreTeachers = null;
  }
}
