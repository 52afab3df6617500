/*
 * Binds the order-detail activity's widgets from an inflated view hierarchy and wires its eight
 * action buttons to one click handler. bind looks up each view by resource id, casts it to the
 * field's type and stores it on the target. Each button also gets a debounced listener that
 * forwards to onViewClicked. unbind clears every field it assigned, so bind must run once the
 * layout exists and unbind only after the views are no longer used.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;
import com.briraria.android.framework.search.SearchListView;

/**
 * The type parameter lets the same binder fill fields on OrderDetailActivity or any subclass of
 * it.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup: each id is first found as a plain View, then cast
    // when assigned to the field.
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source; the
    // quoted description names the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    // castView converts the found View to the declared field type, so a layout whose tv_name is
    // not a TextView fails here instead of at first use.
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'mTvOrderNo'");
    target.mTvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'mTvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'mTvOrderState'");
    target.mTvOrderState = finder.castView(view, R.id.tv_order_state, "field 'mTvOrderState'");
    view = finder.findRequiredView(source, R.id.tv_payment_mode, "field 'mTvPaymentMode'");
    target.mTvPaymentMode = finder.castView(view, R.id.tv_payment_mode, "field 'mTvPaymentMode'");
    view = finder.findRequiredView(source, R.id.tv_goods_total_price, "field 'mTvGoodsTotalPrice'");
    target.mTvGoodsTotalPrice = finder.castView(view, R.id.tv_goods_total_price, "field 'mTvGoodsTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_trans_fee, "field 'mTvTransFee'");
    target.mTvTransFee = finder.castView(view, R.id.tv_trans_fee, "field 'mTvTransFee'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'mTvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'mTvPayTime'");
    target.mTvPayTime = finder.castView(view, R.id.tv_pay_time, "field 'mTvPayTime'");
    view = finder.findRequiredView(source, R.id.tv_delivery_time, "field 'mTvDeliveryTime'");
    target.mTvDeliveryTime = finder.castView(view, R.id.tv_delivery_time, "field 'mTvDeliveryTime'");
    view = finder.findRequiredView(source, R.id.tv_finish_time, "field 'mTvFinishTime'");
    target.mTvFinishTime = finder.castView(view, R.id.tv_finish_time, "field 'mTvFinishTime'");
    // The description mentions both the field and onViewClicked because this view is stored and
    // also given a click listener.
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder' and method 'onViewClicked'");
    target.mBtnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
    // The debouncing listener swallows rapid repeat taps, so one quick double tap on cancel opens
    // only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The clicked view is passed through unchanged so onViewClicked can pick the action by
        // view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete_order, "field 'mBtnDeleteOrder' and method 'onViewClicked'");
    target.mBtnDeleteOrder = finder.castView(view, R.id.btn_delete_order, "field 'mBtnDeleteOrder'");
    // Delete uses the same shared handler; the action is chosen by id inside onViewClicked, not by
    // which listener fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onViewClicked'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_logistics, "field 'mBtnGetLogistics' and method 'onViewClicked'");
    target.mBtnGetLogistics = finder.castView(view, R.id.btn_get_logistics, "field 'mBtnGetLogistics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_look_refund, "field 'mBtnLookRefund' and method 'onViewClicked'");
    target.mBtnLookRefund = finder.castView(view, R.id.btn_look_refund, "field 'mBtnLookRefund'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_remind_deliver, "field 'mBtnRemindDeliver' and method 'onViewClicked'");
    target.mBtnRemindDeliver = finder.castView(view, R.id.btn_remind_deliver, "field 'mBtnRemindDeliver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm_receive, "field 'mBtnConfirmReceive' and method 'onViewClicked'");
    target.mBtnConfirmReceive = finder.castView(view, R.id.btn_confirm_receive, "field 'mBtnConfirmReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Evaluate is the last of the eight buttons that get both a field and a click listener.
    view = finder.findRequiredView(source, R.id.btn_evaluate, "field 'mBtnEvaluate' and method 'onViewClicked'");
    target.mBtnEvaluate = finder.castView(view, R.id.btn_evaluate, "field 'mBtnEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The container and goods list below get fields only, with no listeners; the activity controls
    // the container's visibility itself.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'mLvGoods'");
    // The list is cast to SearchListView, so the layout must declare lv_goods as that widget type.
    target.mLvGoods = finder.castView(view, R.id.lv_goods, "field 'mLvGoods'");
  }

  /**
   * Only the fields are nulled, so the activity stops referencing the views; the click listeners
   * set in bind remain attached to the view objects.
   */
  @Override
  public void unbind(T target) {
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvOrderNo = null;
    target.mTvOrderState = null;
    target.mTvPaymentMode = null;
    target.mTvGoodsTotalPrice = null;
    target.mTvTransFee = null;
    target.mTvTotalPrice = null;
    target.mTvCreateTime = null;
    target.mTvPayTime = null;
    target.mTvDeliveryTime = null;
    target.mTvFinishTime = null;
    target.mBtnCancelOrder = null;
    target.mBtnDeleteOrder = null;
    target.mBtnPay = null;
    target.mBtnGetLogistics = null;
    target.mBtnLookRefund = null;
    target.mBtnRemindDeliver = null;
    target.mBtnConfirmReceive = null;
    target.mBtnEvaluate = null;
    target.mLlContainer = null;
    target.mLvGoods = null;
  }
}
