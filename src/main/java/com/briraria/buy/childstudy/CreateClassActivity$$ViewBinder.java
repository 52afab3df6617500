package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.briraria.android.frameworkbase.customviews.NumberControlView;
import com.briraria.buy.R;

// Generated code from Butter Knife. Do not modify!
public class CreateClassActivity$$ViewBinder<T extends com.briraria.buy.childstudy.CreateClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Butter Knife binding for the activity. A view missing from the layout fails here in
   * findRequiredView, before any of these fields is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ivIcon1, "field 'ivIcon1'");
    target.ivIcon1 = (ImageView) finder.castView(view, R.id.ivIcon1, "field 'ivIcon1'");
    view = (View) finder.findRequiredView(source, R.id.flexTeachers, "field 'flexTeachers'");
    target.flexTeachers = (FlexboxLayout) finder.castView(view, R.id.flexTeachers, "field 'flexTeachers'");
    view = (View) finder.findRequiredView(source, R.id.flexWeekAmPm, "field 'flexWeekAmPm'");
    target.flexWeekAmPm = (FlexboxLayout) finder.castView(view, R.id.flexWeekAmPm, "field 'flexWeekAmPm'");
    view = (View) finder.findRequiredView(source, R.id.flexLevel, "field 'flexLevel'");
    target.flexLevel = (FlexboxLayout) finder.castView(view, R.id.flexLevel, "field 'flexLevel'");
    view = (View) finder.findRequiredView(source, R.id.flexPlace, "field 'flexPlace'");
    target.flexPlace = (FlexboxLayout) finder.castView(view, R.id.flexPlace, "field 'flexPlace'");
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
    target.tvCost = (TextView) finder.castView(view, R.id.tvCost, "field 'tvCost'");
    view = (View) finder.findRequiredView(source, R.id.tvCostName, "field 'tvCostName'");
    target.tvCostName = (TextView) finder.castView(view, R.id.tvCostName, "field 'tvCostName'");
    view = (View) finder.findRequiredView(source, R.id.tvLimitCount, "field 'tvLimitCount'");
    target.tvLimitCount = (TextView) finder.castView(view, R.id.tvLimitCount, "field 'tvLimitCount'");
    view = (View) finder.findRequiredView(source, R.id.tvCostPrice, "field 'tvCostPrice'");
    target.tvCostPrice = (TextView) finder.castView(view, R.id.tvCostPrice, "field 'tvCostPrice'");
    view = (View) finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = (Button) finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // Debouncing drops rapid repeat taps, so one press on pay starts only one check request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.numberControlView, "field 'numberControlView'");
    target.numberControlView = (NumberControlView) finder.castView(view, R.id.numberControlView, "field 'numberControlView'");
    view = (View) finder.findRequiredView(source, R.id.tvTimeOfWeek, "field 'tvTimeOfWeek'");
    target.tvTimeOfWeek = (TextView) finder.castView(view, R.id.tvTimeOfWeek, "field 'tvTimeOfWeek'");
    view = (View) finder.findRequiredView(source, R.id.tvMoreTeachers, "field 'tvMoreTeachers' and method 'onTvMoreTeachersClicked'");
    target.tvMoreTeachers = (TextView) finder.castView(view, R.id.tvMoreTeachers, "field 'tvMoreTeachers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvMoreTeachersClicked();
      }
    });
  }

  /**
   * After unbind these fields are null. The activity's null check on numberControlView and
   * flexWeekAmPm relies on this.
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
