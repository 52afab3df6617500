/*
 * Wires a PayCourseOrderNewActivity to the views in its content. bind looks up each required view
 * by resource id in source, casts it to the type of the matching target field and stores it there.
 * For the submit button and the address header, bind also attaches click listeners that forward to
 * the activity's handler methods. unbind sets the same view fields back to null. The fields are
 * package-private, so this class must stay in the activity's package, and bind must run before the
 * activity reads any of them.
 */
package com.briraria.buy.childstudy.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class PayCourseOrderNewActivity$$ViewBinder<T extends PayCourseOrderNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A scratch variable reused for every lookup. Each result is cast into a field, given a
    // listener, or both.
    View view;
    // findRequiredView fails when the id is absent from source. The description string names the
    // field that needed it, so a layout missing tvName reports 'tvName'.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    // castView converts the found view to the declared type of target.tvName, so the layout's view
    // class must match the field type.
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvMobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tvMobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.lytNameInfo, "field 'lytNameInfo'");
    target.lytNameInfo = finder.castView(view, R.id.lytNameInfo, "field 'lytNameInfo'");
    view = finder.findRequiredView(source, R.id.tvCourseName, "field 'tvCourseName'");
    target.tvCourseName = finder.castView(view, R.id.tvCourseName, "field 'tvCourseName'");
    view = finder.findRequiredView(source, R.id.tvTeacher, "field 'tvTeacher'");
    target.tvTeacher = finder.castView(view, R.id.tvTeacher, "field 'tvTeacher'");
    view = finder.findRequiredView(source, R.id.tvClassLevel, "field 'tvClassLevel'");
    target.tvClassLevel = finder.castView(view, R.id.tvClassLevel, "field 'tvClassLevel'");
    view = finder.findRequiredView(source, R.id.tvClassLocation, "field 'tvClassLocation'");
    target.tvClassLocation = finder.castView(view, R.id.tvClassLocation, "field 'tvClassLocation'");
    view = finder.findRequiredView(source, R.id.tvClassTime, "field 'tvClassTime'");
    target.tvClassTime = finder.castView(view, R.id.tvClassTime, "field 'tvClassTime'");
    view = finder.findRequiredView(source, R.id.lytClassInfo, "field 'lytClassInfo'");
    target.lytClassInfo = finder.castView(view, R.id.lytClassInfo, "field 'lytClassInfo'");
    view = finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tvCost, "field 'tvCost'");
    // This one view backs both a field and a click method, so the description names both in case
    // the lookup fails.
    view = finder.findRequiredView(source, R.id.btnSubmitOrder, "field 'btnSubmitOrder' and method 'onBtnSubmitClicked'");
    target.btnSubmitOrder = finder.castView(view, R.id.btnSubmitOrder, "field 'btnSubmitOrder'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap should reach onBtnSubmitClicked once rather than issuing two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to the activity, which runs the address check and the join request.
        target.onBtnSubmitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.lytButtns, "field 'lytButtns'");
    target.lytButtns = finder.castView(view, R.id.lytButtns, "field 'lytButtns'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    // line2 is declared as a plain View, so the found view is stored without a cast.
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.tvUserQuan, "field 'tvUserQuan'");
    target.tvUserQuan = finder.castView(view, R.id.tvUserQuan, "field 'tvUserQuan'");
    view = finder.findRequiredView(source, R.id.tvLeftQuanCount, "field 'tvLeftQuanCount'");
    target.tvLeftQuanCount = finder.castView(view, R.id.tvLeftQuanCount, "field 'tvLeftQuanCount'");
    view = finder.findRequiredView(source, R.id.cbQuan, "field 'cbQuan'");
    target.cbQuan = finder.castView(view, R.id.cbQuan, "field 'cbQuan'");
    view = finder.findRequiredView(source, R.id.tvNoAddress, "field 'tvNoAddress'");
    target.tvNoAddress = finder.castView(view, R.id.tvNoAddress, "field 'tvNoAddress'");
    // lytAddressHeader has no field on the target. Only its listener is kept, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.lytAddressHeader, "method 'onLytAddressHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Opens the address picker for a result.
        target.onLytAddressHeaderClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears only the view fields. The click listeners set in bind stay on the views
    // themselves.
    target.tvName = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.lytNameInfo = null;
    target.tvCourseName = null;
    target.tvTeacher = null;
    target.tvClassLevel = null;
    target.tvClassLocation = null;
    target.tvClassTime = null;
    target.lytClassInfo = null;
    target.tvCost = null;
    target.btnSubmitOrder = null;
    target.tvPrice = null;
    target.tvTotalPrice = null;
    target.lytButtns = null;
    target.line2 = null;
    target.tvUserQuan = null;
    target.tvLeftQuanCount = null;
    target.cbQuan = null;
    target.tvNoAddress = null;
  }
}
