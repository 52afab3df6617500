/*
 * Binds the course order screen's views by id onto the target activity's fields. Each view is
 * found in the given source and cast to the field's type, and the field is assigned in declaration
 * order. A missing or mistyped view stops binding at that point, so later fields stay unassigned.
 * Of all these views, only the submit button gets a listener, which calls the activity's
 * onBtnSubmitClicked. unbind nulls the same seventeen fields so the activity no longer holds
 * references to the views once they are released.
 */
package com.briraria.buy.childstudy.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class PayCourseOrderActivity$$ViewBinder<T extends PayCourseOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error message raised when the view cannot be
    // found or cast.
    view = finder.findRequiredView(source, R.id.tvCommodityName, "field 'tvCommodityName'");
    target.tvCommodityName = finder.castView(view, R.id.tvCommodityName, "field 'tvCommodityName'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tvLevel, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tvLevel, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvAddressValue, "field 'tvAddressValue'");
    target.tvAddressValue = finder.castView(view, R.id.tvAddressValue, "field 'tvAddressValue'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvNameValue, "field 'tvNameValue'");
    target.tvNameValue = finder.castView(view, R.id.tvNameValue, "field 'tvNameValue'");
    view = finder.findRequiredView(source, R.id.tvMobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tvMobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tvMobileValue, "field 'tvMobileValue'");
    target.tvMobileValue = finder.castView(view, R.id.tvMobileValue, "field 'tvMobileValue'");
    // The description names both the field and the method, since this view is the only one here
    // that gets a listener as well as a field.
    view = finder.findRequiredView(source, R.id.btnSubmitOrder, "field 'btnSubmitOrder' and method 'onBtnSubmitClicked'");
    target.btnSubmitOrder = finder.castView(view, R.id.btnSubmitOrder, "field 'btnSubmitOrder'");
    // Debouncing ignores a second click that comes before the first has been handled, so a double
    // tap does not stack two payment dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSubmitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.lytButtns, "field 'lytButtns'");
    // castView checks the found view against the field type, here a RelativeLayout; a different
    // layout class in the XML fails here rather than later.
    target.lytButtns = finder.castView(view, R.id.lytButtns, "field 'lytButtns'");
    view = finder.findRequiredView(source, R.id.tvUserQuan, "field 'tvUserQuan'");
    target.tvUserQuan = finder.castView(view, R.id.tvUserQuan, "field 'tvUserQuan'");
    view = finder.findRequiredView(source, R.id.tvLeftQuanCount, "field 'tvLeftQuanCount'");
    target.tvLeftQuanCount = finder.castView(view, R.id.tvLeftQuanCount, "field 'tvLeftQuanCount'");
    // The check box is bound as a field only; no listener is attached, so toggling it calls
    // nothing in the activity.
    view = finder.findRequiredView(source, R.id.cbQuan, "field 'cbQuan'");
    target.cbQuan = finder.castView(view, R.id.cbQuan, "field 'cbQuan'");
  }

  /**
   * Clears every field that bind assigned, in the same order, leaving each one null until the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.tvCommodityName = null;
    target.tvComment = null;
    target.tvLevel = null;
    target.tvDate = null;
    target.tvAddress = null;
    target.tvAddressValue = null;
    target.tvName = null;
    target.tvNameValue = null;
    target.tvMobile = null;
    target.tvMobileValue = null;
    target.btnSubmitOrder = null;
    target.tvPrice = null;
    target.tvTotalPrice = null;
    target.lytButtns = null;
    target.tvUserQuan = null;
    target.tvLeftQuanCount = null;
    target.cbQuan = null;
  }
}
