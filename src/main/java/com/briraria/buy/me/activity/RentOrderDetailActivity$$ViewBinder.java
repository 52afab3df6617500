/*
 * Connects a RentOrderDetailActivity to its inflated layout. bind looks up each required view id
 * in source, casts it to the type of its field and stores it on the target. For ten of the buttons
 * it also sets a debounced click listener that forwards to the target's onViewClicked. unbind
 * reverses only the field part by setting every one of those fields back to null. The layout must
 * already exist in source when bind runs, and the activity's view fields stay null until then.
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
 * T is bounded by RentOrderDetailActivity so the binder can assign that class's package-private
 * view fields directly; a subclass of the activity is bound through the same ids and fields.
 */
public class RentOrderDetailActivity$$ViewBinder<T extends RentOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order, and the first one that fails stops the whole bind: an id missing
   * from source, or a view whose type does not fit its field, raises an error carrying the quoted
   * description. Fields assigned before that point stay set and later ones stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, so each castView must stay directly after
    // its own findRequiredView or it would cast the wrong view.
    View view;
    // The quoted description only feeds error messages; naming the field lets a missing id in the
    // layout point straight at mTvName.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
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
    view = finder.findRequiredView(source, R.id.tv_rent_total_price, "field 'mTvRentTotalPrice'");
    target.mTvRentTotalPrice = finder.castView(view, R.id.tv_rent_total_price, "field 'mTvRentTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'mTvDeposit'");
    target.mTvDeposit = finder.castView(view, R.id.tv_deposit, "field 'mTvDeposit'");
    view = finder.findRequiredView(source, R.id.tv_trans_fee, "field 'mTvTransFee'");
    target.mTvTransFee = finder.castView(view, R.id.tv_trans_fee, "field 'mTvTransFee'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
    // These ids are camelCase, unlike the snake_case ids above; both the id in the layout and the
    // field name in the activity must match exactly, or this lookup fails.
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tvUnitDeposit, "field 'tvUnitDeposit'");
    target.tvUnitDeposit = finder.castView(view, R.id.tvUnitDeposit, "field 'tvUnitDeposit'");
    view = finder.findRequiredView(source, R.id.tvCountNew, "field 'tvCountNew'");
    target.tvCountNew = finder.castView(view, R.id.tvCountNew, "field 'tvCountNew'");
    view = finder.findRequiredView(source, R.id.tvDepositDiscount, "field 'tvDepositDiscount'");
    target.tvDepositDiscount = finder.castView(view, R.id.tvDepositDiscount, "field 'tvDepositDiscount'");
    view = finder.findRequiredView(source, R.id.tvPaied, "field 'tvPaied'");
    target.tvPaied = finder.castView(view, R.id.tvPaied, "field 'tvPaied'");
    view = finder.findRequiredView(source, R.id.tv_rent_start_time, "field 'mTvRentStartTime'");
    target.mTvRentStartTime = finder.castView(view, R.id.tv_rent_start_time, "field 'mTvRentStartTime'");
    view = finder.findRequiredView(source, R.id.tv_rent_end_time, "field 'mTvRentEndTime'");
    target.mTvRentEndTime = finder.castView(view, R.id.tv_rent_end_time, "field 'mTvRentEndTime'");
    view = finder.findRequiredView(source, R.id.tv_realy_end_time, "field 'mTvRealyEndTime'");
    target.mTvRealyEndTime = finder.castView(view, R.id.tv_realy_end_time, "field 'mTvRealyEndTime'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'mTvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'mTvPayTime'");
    target.mTvPayTime = finder.castView(view, R.id.tv_pay_time, "field 'mTvPayTime'");
    view = finder.findRequiredView(source, R.id.tv_delivery_time, "field 'mTvDeliveryTime'");
    target.mTvDeliveryTime = finder.castView(view, R.id.tv_delivery_time, "field 'mTvDeliveryTime'");
    view = finder.findRequiredView(source, R.id.tv_finish_time, "field 'mTvFinishTime'");
    target.mTvFinishTime = finder.castView(view, R.id.tv_finish_time, "field 'mTvFinishTime'");
    view = finder.findRequiredView(source, R.id.tv_min_rent_days, "field 'mTvMinRentDays'");
    target.mTvMinRentDays = finder.castView(view, R.id.tv_min_rent_days, "field 'mTvMinRentDays'");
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
    // castView converts to the declared field type, so changing ll_overdue or ll_container to a
    // view that is not a LinearLayout would make the bind fail here.
    view = finder.findRequiredView(source, R.id.ll_overdue, "field 'mLlOverdue'");
    target.mLlOverdue = finder.castView(view, R.id.ll_overdue, "field 'mLlOverdue'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    // lv_goods is cast to SearchListView, the list that the activity's initView gives its goods
    // adapter and item click handler.
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'mLvGoods'");
    target.mLvGoods = finder.castView(view, R.id.lv_goods, "field 'mLvGoods'");
    // From here the description also names onViewClicked, because this view gets both a field and
    // a click listener, and the error message then covers both uses.
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder' and method 'onViewClicked'");
    target.mBtnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, which helps keep
    // one double tap from opening two dialogs or starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button forwards the clicked view itself, so onViewClicked tells them apart by
        // getId(); a new button wired like this also needs a matching case in that switch.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete_order, "field 'mBtnDeleteOrder' and method 'onViewClicked'");
    target.mBtnDeleteOrder = finder.castView(view, R.id.btn_delete_order, "field 'mBtnDeleteOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The activity's btn_pay branch checks the loaded order before acting, so a tap that arrives
    // before data has loaded does nothing there.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onViewClicked'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_logistics, "field 'mBtnGetLogistics' and method 'onViewClicked'");
    target.mBtnGetLogistics = finder.castView(view, R.id.btn_get_logistics, "field 'mBtnGetLogistics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_look_refund, "field 'mBtnLookRefund' and method 'onViewClicked'");
    target.mBtnLookRefund = finder.castView(view, R.id.btn_look_refund, "field 'mBtnLookRefund'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_remind_deliver, "field 'mBtnRemindDeliver' and method 'onViewClicked'");
    target.mBtnRemindDeliver = finder.castView(view, R.id.btn_remind_deliver, "field 'mBtnRemindDeliver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_evaluate, "field 'mBtnEvaluate' and method 'onViewClicked'");
    target.mBtnEvaluate = finder.castView(view, R.id.btn_evaluate, "field 'mBtnEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rent_finish, "field 'mBtnRentFinish' and method 'onViewClicked'");
    target.mBtnRentFinish = finder.castView(view, R.id.btn_rent_finish, "field 'mBtnRentFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_return_goods, "field 'mBtnReturnGoods' and method 'onViewClicked'");
    target.mBtnReturnGoods = finder.castView(view, R.id.btn_return_goods, "field 'mBtnReturnGoods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_return_detail, "field 'mBtnReturnDetail' and method 'onViewClicked'");
    target.mBtnReturnDetail = finder.castView(view, R.id.btn_return_detail, "field 'mBtnReturnDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_confirm_receive is only stored in its field; no listener is set on it, and onViewClicked
    // has no case for it either.
    view = finder.findRequiredView(source, R.id.btn_confirm_receive, "field 'mBtnConfirmReceive'");
    target.mBtnConfirmReceive = finder.castView(view, R.id.btn_confirm_receive, "field 'mBtnConfirmReceive'");
  }

  /**
   * Clears every field that bind set, including the buttons, whose listeners stay attached to the
   * views themselves. Afterwards the target keeps no view references, and any code that reads
   * these fields gets null.
   */
  @Override
  public void unbind(T target) {
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvOrderNo = null;
    target.mTvOrderState = null;
    target.mTvPaymentMode = null;
    target.mTvRentTotalPrice = null;
    target.mTvDeposit = null;
    target.mTvTransFee = null;
    target.mTvTotalPrice = null;
    target.tvFreight = null;
    target.tvUnitDeposit = null;
    target.tvCountNew = null;
    target.tvDepositDiscount = null;
    target.tvPaied = null;
    target.mTvRentStartTime = null;
    target.mTvRentEndTime = null;
    target.mTvRealyEndTime = null;
    target.mTvCreateTime = null;
    target.mTvPayTime = null;
    target.mTvDeliveryTime = null;
    target.mTvFinishTime = null;
    target.mTvMinRentDays = null;
    target.mTvRentDays = null;
    target.mTvDiscountRatio = null;
    target.mTvOverDuedays = null;
    target.mTvOverdueRatio = null;
    target.mTvGenerateFee = null;
    target.mLlOverdue = null;
    target.mLlContainer = null;
    target.mLvGoods = null;
    target.mBtnCancelOrder = null;
    target.mBtnDeleteOrder = null;
    target.mBtnPay = null;
    target.mBtnGetLogistics = null;
    target.mBtnLookRefund = null;
    target.mBtnRemindDeliver = null;
    target.mBtnEvaluate = null;
    target.mBtnRentFinish = null;
    target.mBtnReturnGoods = null;
    target.mBtnReturnDetail = null;
    target.mBtnConfirmReceive = null;
  }
}
