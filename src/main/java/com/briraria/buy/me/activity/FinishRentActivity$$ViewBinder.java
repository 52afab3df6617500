/*
 * Wires FinishRentActivity's annotated view fields and its finish button to the views of a layout
 * through ButterKnife. bind looks up each id in the source, casts the view to the field's declared
 * type and stores it on the target. It then attaches a debounced click listener that forwards to
 * onViewClicked. unbind clears the same nineteen fields, and the activity's network callbacks
 * check mLlContainer for null before touching views. bind must have run before any of these fields
 * is read.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

/**
 * T is bounded by FinishRentActivity so the binder can assign the package-private fields directly
 * and call onViewClicked, for that class or any subclass.
 */
public class FinishRentActivity$$ViewBinder<T extends FinishRentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, since each view is stored on the target
    // before the next lookup overwrites it.
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the source, so
    // a layout missing any of these ids stops binding instead of leaving a null field. castView
    // uses the same text if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.et_input_logistics, "field 'mEtInputLogistics'");
    target.mEtInputLogistics = finder.castView(view, R.id.et_input_logistics, "field 'mEtInputLogistics'");
    view = finder.findRequiredView(source, R.id.tv_receiver, "field 'mTvReceiver'");
    target.mTvReceiver = finder.castView(view, R.id.tv_receiver, "field 'mTvReceiver'");
    view = finder.findRequiredView(source, R.id.tv_receive_phone, "field 'mTvReceivePhone'");
    target.mTvReceivePhone = finder.castView(view, R.id.tv_receive_phone, "field 'mTvReceivePhone'");
    view = finder.findRequiredView(source, R.id.tv_receive_address, "field 'mTvReceiveAddress'");
    target.mTvReceiveAddress = finder.castView(view, R.id.tv_receive_address, "field 'mTvReceiveAddress'");
    view = finder.findRequiredView(source, R.id.tv_rent_start_time, "field 'mTvRentStartTime'");
    target.mTvRentStartTime = finder.castView(view, R.id.tv_rent_start_time, "field 'mTvRentStartTime'");
    view = finder.findRequiredView(source, R.id.tv_rent_end_time, "field 'mTvRentEndTime'");
    target.mTvRentEndTime = finder.castView(view, R.id.tv_rent_end_time, "field 'mTvRentEndTime'");
    view = finder.findRequiredView(source, R.id.tv_realy_end_time, "field 'mTvRealyEndTime'");
    target.mTvRealyEndTime = finder.castView(view, R.id.tv_realy_end_time, "field 'mTvRealyEndTime'");
    view = finder.findRequiredView(source, R.id.tv_rent_days, "field 'mTvRentDays'");
    target.mTvRentDays = finder.castView(view, R.id.tv_rent_days, "field 'mTvRentDays'");
    view = finder.findRequiredView(source, R.id.tv_discount_ratio, "field 'mTvDiscountRatio'");
    target.mTvDiscountRatio = finder.castView(view, R.id.tv_discount_ratio, "field 'mTvDiscountRatio'");
    view = finder.findRequiredView(source, R.id.tv_overdue_days, "field 'mTvOverDuedays'");
    target.mTvOverDuedays = finder.castView(view, R.id.tv_overdue_days, "field 'mTvOverDuedays'");
    view = finder.findRequiredView(source, R.id.tv_overdue_ratio, "field 'mTvOverdueRatio'");
    target.mTvOverdueRatio = finder.castView(view, R.id.tv_overdue_ratio, "field 'mTvOverdueRatio'");
    view = finder.findRequiredView(source, R.id.tv_generate_fee, "field 'mTvGenerateFee'");
    target.mTvGenerateFee = finder.castView(view, R.id.tv_generate_fee, "field 'mTvGenerateFee'");
    view = finder.findRequiredView(source, R.id.tv_over_fee, "field 'mTvOverFee'");
    target.mTvOverFee = finder.castView(view, R.id.tv_over_fee, "field 'mTvOverFee'");
    view = finder.findRequiredView(source, R.id.ll_overdue, "field 'mLlOverdue'");
    target.mLlOverdue = finder.castView(view, R.id.ll_overdue, "field 'mLlOverdue'");
    view = finder.findRequiredView(source, R.id.tv_trans_fee, "field 'mTvTransFee'");
    target.mTvTransFee = finder.castView(view, R.id.tv_trans_fee, "field 'mTvTransFee'");
    view = finder.findRequiredView(source, R.id.tv_payed_price, "field 'mTvPayedPrice'");
    target.mTvPayedPrice = finder.castView(view, R.id.tv_payed_price, "field 'mTvPayedPrice'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_return_fee, "field 'mTvReturnFee'");
    target.mTvReturnFee = finder.castView(view, R.id.tv_return_fee, "field 'mTvReturnFee'");
    // The button is looked up only to attach the listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_finish_rent, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets every bound field back to null, so a network response arriving after unbinding sees
   * mLlContainer as null and skips its view updates.
   */
  @Override
  public void unbind(T target) {
    target.mLlContainer = null;
    target.mEtInputLogistics = null;
    target.mTvReceiver = null;
    target.mTvReceivePhone = null;
    target.mTvReceiveAddress = null;
    target.mTvRentStartTime = null;
    target.mTvRentEndTime = null;
    target.mTvRealyEndTime = null;
    target.mTvRentDays = null;
    target.mTvDiscountRatio = null;
    target.mTvOverDuedays = null;
    target.mTvOverdueRatio = null;
    target.mTvGenerateFee = null;
    target.mTvOverFee = null;
    target.mLlOverdue = null;
    target.mTvTransFee = null;
    target.mTvPayedPrice = null;
    target.mTvTotalPrice = null;
    target.mTvReturnFee = null;
  }
}
