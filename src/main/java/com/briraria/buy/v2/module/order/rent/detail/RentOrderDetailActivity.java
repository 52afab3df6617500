/*
 * Shows one rental order, fetched by the order id passed in the launching intent, and offers the
 * actions that fit its current status. Each load goes through the status layout's refresh
 * listener, which calls the order service, stores the response in mData, and fills the views, the
 * rental block, the unpaid-order countdown and the two bottom buttons. The bottom buttons have no
 * fixed role: updateBottomAction sets their text for each status, and the click listeners choose
 * an action by comparing that text, so labels and dispatch must stay in step. The cancel, delete
 * and evaluation flows report back through result codes 201 and 202, and onDestroy disposes the
 * latest request and stops the timer.
 */
package com.briraria.buy.v2.module.order.rent.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.buy.R;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.me.activity.AddRentEvaluateActivity;
import com.briraria.buy.me.activity.TaocanReturnGoodsActivity;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.common.web.CommonWebViewActivity;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.OrderService;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.briraria.buy.v2.module.logistics.LogisticsActivity;
import com.briraria.buy.v2.module.order.rent.complete.CompleteRentActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.CompatCountDownTimer;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.IntentUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.FillDeliveryAddressView;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.buy.v2.view.dialog.DialogInterface;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RentOrderDetailActivity extends BaseV2Activity {

    /**
     * Order id read from the "orderId" extra in onCreateViewBefore. It is the key for every detail
     * request made by the refresh listener.
     */
    private String id;
    /**
     * Latest order returned by the server. Every click action reads its id, order number, status,
     * rent days or goods from here, so those actions assume at least one successful load has
     * happened.
     */
    private RentOrderDetailBean mData;

    private FreeToolbar mToolbar;
    private DefaultStatusLayout mStatusLayout;
    private FillDeliveryAddressView mDeliveryAddressView;

    private TextView tvOrderNo, tvStatus, tvGoodsName, tvGoodsPrice, tvQuantity;
    private ImageView ivGoodsPic;

    private ViewGroup containerRent;
    private TextView tvBeginRentTime, tvEndRentTime, tvRentDays, tvRentMoney, tvPreferential, tvRentTotalMoney;
    private ViewGroup actionRentDetail;
    private TextView tvOrderTime, tvPayWay;

    private TextView tvDeposit, tvFreight, tvDepositTotal;

    private TextView actionCustomerServiceOnline, actionCustomerServicePhone;

    /**
     * Two bottom action buttons whose visible text decides what a click does. updateBottomAction
     * rewrites that text after every load, and the pay countdown rewrites the right one on each
     * tick.
     */
    private TextView actionBottomLeft, actionBottomRight;

    /**
     * Holds the most recent request subscription: the detail load, cancel or delete, whichever
     * subscribed last. onDestroy disposes whatever it holds at that point.
     */
    private Disposable mDisposable;
    /**
     * Countdown for an unpaid order. It is created lazily, reused with a new duration on later
     * refreshes, and set back to null when it finishes.
     */
    private CompatCountDownTimer mTimer;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_rent_order_detail;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Read before the views exist, because the refresh callback registered in onViewCreated
        // sends this id with each request.
        id = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mStatusLayout.setContentView(findViewById(R.id.mContentView));

        // The rent-detail entry stays hidden; nothing in the load callback makes it visible again.
        actionRentDetail.setVisibility(View.GONE);

        setOnPageRefreshListener();
        setOnCustomerServiceTimeClickListener();
        setOnCustomerServicePhoneClickListener();
        setOnBottomLeftClickListener();
        setOnBottomRightClickListener();
        setOnRentMoneyDetailClickListener();

        // The toolbar back arrow mirrors onBackPressed. It reports 201 only after a successful
        // evaluation set isChanged, so the caller knows the order changed.
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChanged) setResult(201);
                finish();
            }
        });

        // Runs last, after the refresh listener and every click listener are registered, so the
        // first load goes through the same path as a manual retry.
        mStatusLayout.notifyRefresh();
    }

    private void setOnRentMoneyDetailClickListener() {
        actionRentDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Sends the authorization header and order id on an io thread and handles the
                // result on the main thread, because the callbacks write straight into views.
                HttpHandler.create(OrderService.class)
                        .getRentOrderDetail(ServerField.getAuthorizationHeader(), id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RentOrderDetailBean>() {
                            @Override
                            public void onSuccess(RentOrderDetailBean value) {
                                // Stored before any view is filled, so click handlers and the
                                // countdown see the same response the screen shows.
                                mData = value;

                                final int status = value.getStatus();

                                // The start and end dates, normal rent days, fee and total are
                                // filled in only while the order is being rented. For every other
                                // status the whole block is hidden, so stale values from an
                                // earlier load never show.
                                if (status == ServerField.ORDER_STATUS_RENTING) {
                                    tvBeginRentTime.setText(value.getRent_start_time());
                                    tvEndRentTime.setText(value.getRent_end_time());
                                    tvRentDays.setText(String.valueOf(value.getNormal_rent_days()));
                                    tvRentMoney.setText(StringFormat.chinaMoney(value.getRent_fee()));
                                    tvRentTotalMoney.setText(StringFormat.chinaMoney(value.getRent_total()));
                                    containerRent.setVisibility(View.VISIBLE);
                                } else {
                                    containerRent.setVisibility(View.GONE);
                                }

                                // Receiver name, phone and address go to the delivery address view
                                // as one call.
                                mDeliveryAddressView.setContentText(value.getReceiver(),
                                        value.getReceiver_phone(), value.getAddress());

                                tvOrderNo.setText(getString(R.string.format_order_no_colon, value.getOrder_no()));

                                tvStatus.setText(value.getStatus_str());
                                // Only the first goods entry is shown, so the response is expected
                                // to carry at least one item in its goods list.
                                final RentOrderDetailBean.GoodsItemBean itemBean =
                                        value.getGoods_list().get(0);
                                ImageUtils.loadImage(RentOrderDetailActivity.this,
                                        itemBean.getGoods_pic(), ivGoodsPic);
                                tvGoodsName.setText(itemBean.getGoods_name());

                                // Unit price is shown per day through a format string; the deposit
                                // shown is the item's deposit, not the order total.
                                tvGoodsPrice.setText(getString(R.string.format_price_per_day,
                                        StringFormat.chinaMoney(itemBean.getUnivalent())));
                                tvDeposit.setText(StringFormat.chinaMoney(itemBean.getDeposit()));
                                // The discount line always shows the same fixed text, whatever the
                                // response holds.
                                tvPreferential.setText("无");

                                tvOrderTime.setText(value.getCreate_time());

                                tvFreight.setText(StringFormat.chinaMoney(value.getTrans_fee()));

                                tvDepositTotal.setText(StringFormat.chinaMoney(value.getTotal_price()));

                                // 记录时间
                                mData.setElapsedRealtime(SystemClock.elapsedRealtime());

                                // 如果是付款信息就启动倒计时
                                startPayTimeIfCan(value, status);
                                // Runs after startPayTimeIfCan. For an unpaid order this leaves
                                // the right button's text to the timer's onTick, which overwrites
                                // it about once a second.
                                updateBottomAction(value);

                                tvQuantity.setText(getString(R.string.format_quantity, itemBean.getBuy_quantity()));

                                tvPayWay.setText(value.getPayment_mode());

                                // Content is revealed only after every field is set. A failure
                                // takes the branch below instead and shows the error page plus a
                                // toast.
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mStatusLayout.notifyFailure();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Replaces any earlier subscription reference, so onDestroy can
                                // dispose this request if the screen closes mid-flight.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnCustomerServiceTimeClickListener() {
        actionCustomerServiceOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the online-service web page address from a fixed tenant id plus the
                // current account's phone and nickname, then opens it in the shared web view
                // screen.
                UrlParams urlParams = new UrlParams();
                urlParams.put("tenantId", "YOUR_TENANT_ID");
                urlParams.put("phone", AccountManager.getCurrentAccount().getPhone());
                urlParams.put("nickName", AccountManager.getCurrentAccount().getNickName());

                String url = UrlParams.getUrlWithQueryString("http://kefu.service.example/webim/im.html", urlParams);
                CommonWebViewActivity.start(RentOrderDetailActivity.this, url);
            }
        });
    }

    private void setOnCustomerServicePhoneClickListener() {
        actionCustomerServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with a fixed service number through IntentUtils.
                IntentUtils.dial(RentOrderDetailActivity.this, "000-0000000");
            }
        });
    }

    private void setOnBottomLeftClickListener() {
        actionBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by displayed text, so only the labels updateBottomAction puts on the
                // left button (cancel order, view logistics) do anything here.
                String actionName = actionBottomLeft.getText().toString().trim();
                if (getString(R.string.view_logistics).equals(actionName)) {
                    // 查看物流
                    onViewLogisticsClick();
                } else if (getString(R.string.cancel_order).equals(actionName)) {
                    // 取消订单
                    onCancelClick();
                }
            }
        });
    }

    private void setOnBottomRightClickListener() {
        actionBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order. Payment matches by substring rather than exact text, so the
                // right button still opens payment while the countdown keeps changing its label
                // with the remaining time.
                String actionName = actionBottomRight.getText().toString().trim();
                if (getString(R.string.view_logistics).equals(actionName)) {
                    // 查看物流
                    onViewLogisticsClick();
                } else if (getString(R.string.delete_order).equals(actionName)) {
                    // 删除订单
                    onDeleteItemClick();
                } else if (actionName.contains("付款")) {
                    // 去付款
                    onPayClick();
                } else if (getString(R.string.complete_rent).equals(actionName)) {
                    // 立即结束租期
                    onEndRentClick();
                } else if (getString(R.string.evaluation).equals(actionName)) {
                    // 评价
                    onEvaluateClick();
                } else if (getString(R.string.cancel_order).equals(actionName)) {
                    // 取消订单
                    onCancelClick();
                }
            }
        });
    }

    /**
     * Asks for confirmation, then cancels by mData's id. Success toasts, sets result 201 and
     * reloads the page so the new status and buttons appear. Failure only toasts. Either way the
     * loading dialog opened in onSubscribe is dismissed.
     */
    void onCancelClick() {
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_cancel_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        HttpHandler.create(OrderService.class)
                                .cancelRentOrder(ServerField.getAuthorizationHeader(), mData.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        GlobalToast.show(R.string.msg_success_cancel);
                                        // Set before the reload so that leaving the screen by any
                                        // route tells the caller the order was cancelled.
                                        setResult(201);
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);

                                        mStatusLayout.notifyRefresh();
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(
                                                getApplicationContext()));
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mDisposable = d;
                                        // The loading dialog opens on subscription and is closed
                                        // in both onSuccess and onFailure, so every outcome
                                        // removes it.
                                        DialogFactory.showLoadingDialog(RentOrderDetailActivity.this, null);
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Hands the order number to the payment screen, with order type 1 and the "temp" flag set.
     */
    void onPayClick() {
        Intent intent = new Intent(this, ChoicePayWayActivity.class);
        intent.putExtra("key_order_no", mData.getOrder_no());
        intent.putExtra("key_order_type", 1);
        intent.putExtra("temp", true);
        startActivity(intent);
    }

    void onViewLogisticsClick() {
        Intent intent = new Intent(this, LogisticsActivity.class);
        intent.putExtra("orderId", mData.getId());
        // Logistics is opened with type "4" for an order in return status and "1" for every other
        // status.
        if (mData.getStatus() == ServerField.ORDER_STATUS_RETURN) {
            intent.putExtra("type", "4");
        } else {
            intent.putExtra("type", "1");
        }
        startActivity(intent);
    }

    /**
     * Builds the end-rent prompt from the rent days. For example, with minimum 7, 3 days gives the
     * minimum-not-met message, 10 gives the overdue message, and 7 gives the plain confirmation.
     * Confirm opens the completion screen in all three cases.
     */
    void onEndRentClick() {
        new DialogFactory.AlertBuilder(this)
                .andThen(new DialogFactory.DialogConsumer<DialogFactory.AlertBuilder>() {
                    @Override
                    public void accept(DialogFactory.AlertBuilder builder) {
                        // Both values come from the last loaded order, so the message reflects the
                        // days as of that load, not the current time.
                        int curRentTime = mData.getNormal_rent_days();
                        int minRentTime = mData.getMin_rent_day();
                        if (curRentTime < minRentTime) {
                            builder.setMessage(R.string.tip_discontent_min_rent_time);
                        } else if (curRentTime > minRentTime) {
                            builder.setMessage(R.string.tip_question_complete_rent_overdue);
                        } else {
                            builder.setMessage(R.string.tip_question_complete_rent);
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // Only the order id is passed; the completion screen works from that id.
                        Intent intent = new Intent(RentOrderDetailActivity.this, CompleteRentActivity.class);
                        intent.putExtra("orderId", mData.getId());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.let_me_think, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    void onSettleClick() {
    }

    /**
     * After confirmation, opens the return-goods screen for this order id.
     */
    void onReturnStatusClick() {
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_return_goods)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        // 跳转到退货界面
                        TaocanReturnGoodsActivity.start(RentOrderDetailActivity.this, mData.getId());
                    }
                })
                .show();
    }

    /**
     * Request code 1 ties the evaluation screen's result to onActivityResult, which refreshes and
     * may set isChanged.
     */
    void onEvaluateClick() {
        Intent intent = new Intent(this, AddRentEvaluateActivity.class);
        intent.putExtra("extra_goods", convertGoodsBean(mData.getGoods_list().get(0)));
        // The order id is passed as a Long, so the evaluation screen reads it as a Long extra.
        intent.putExtra("extra_order_id", Long.valueOf(mData.getId()));
        startActivityForResult(intent, 1);
    }

    /**
     * Copies the first goods entry into the GoodsBean type the evaluation screen expects. Id,
     * quantity and unit price are converted with Long.valueOf, Integer.valueOf and Double.valueOf;
     * picture, name, properties and price unit are copied as they are.
     */
    private GoodsBean convertGoodsBean(RentOrderDetailBean.GoodsItemBean oldGoodsBean) {
        GoodsBean goodsBean = new GoodsBean();
        goodsBean.setId(Long.valueOf(oldGoodsBean.getId()));
        goodsBean.setGoods_pic(oldGoodsBean.getGoods_pic());
        goodsBean.setGoods_name(oldGoodsBean.getGoods_name());
        goodsBean.setGoods_propertys(oldGoodsBean.getGoods_propertys());
        goodsBean.setBuy_quantity(Integer.valueOf(oldGoodsBean.getBuy_quantity()));
        goodsBean.setPrice_unit(oldGoodsBean.getPrice_unit());
        goodsBean.setUnivalent(Double.valueOf(oldGoodsBean.getUnivalent()));
        return goodsBean;
    }

    /**
     * Asks for confirmation, then deletes the order by id. On success the screen closes with
     * result 202, since there is no order left to show. On failure it only toasts and stays open.
     */
    void onDeleteItemClick() {
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_delete_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        HttpHandler.create(OrderService.class)
                                .deleteRentOrder(ServerField.getAuthorizationHeader(), mData.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        GlobalToast.show(R.string.msg_success_delete);
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);
                                        // The result is set before finish so the caller receives
                                        // 202 and can drop the order from its list.
                                        setResult(202);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(
                                                getApplicationContext()));
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mDisposable = d;
                                        DialogFactory.showLoadingDialog(RentOrderDetailActivity.this, null);
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * 如果是待付款信息就启动倒计时
     */
    private void startPayTimeIfCan(RentOrderDetailBean itemBean, int status) {
        // Any status other than 0 stops a running countdown, so a paid or cancelled order no
        // longer shows a ticking label.
        if (status != 0 && mTimer != null) mTimer.cancel();
        if (status == 0 /*待付款*/) {
            // 更新剩余的付款时间
            long diffTimeToNow = SystemClock.elapsedRealtime() - itemBean.getElapsedRealtime();
            // Remaining pay time is the server's diff_time minus the time since the response was
            // stamped. The stamp is taken just before this call, so on load the subtraction is
            // near zero. For example, diff_time 900000 gives about 900000 ms.
            long diffTime = itemBean.getDiff_time() - diffTimeToNow;
            if (mTimer != null) mTimer.cancel();
            // At 1500 ms or less no countdown is started, since fewer than two one-second ticks
            // would remain.
            if (diffTime > 1500L) {
                // 如果计时器为空则新建一个，否则更新时间
                if (mTimer == null) {
                    // The timer ticks every 1000 ms from the remaining time. The listener is
                    // attached only once, when the timer is first created.
                    mTimer = new CompatCountDownTimer(diffTime, 1000L);
                    mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                        // The "mm:ss" pattern formats the remaining milliseconds as if they were a
                        // date in UTC. It reads as minutes and seconds only while the value stays
                        // under one hour. For example, 125000 ms shows as 02:05.
                        private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");

                        {
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            actionBottomRight.setText(getString(R.string.format_pay_time,
                                    formatter.format(millisUntilFinished)));
                        }

                        @Override
                        public void onFinish() {
                            // Dropping the finished timer makes the next refresh with an unpaid
                            // order build a new one instead of reusing this one.
                            mTimer = null;
                        }
                    });
                } else {
                    // A timer kept from an earlier load gets the new remaining time. It was
                    // already cancelled above, so start restarts it from this value.
                    mTimer.setMillisInFuture(diffTime);
                }
                mTimer.start();
            } else {
                // The remaining time is too short to count down.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
            }
        }
    }

    /**
     * Maps each known status to which buttons show, their style and their labels. A status not
     * listed here leaves both buttons exactly as the previous load set them.
     */
    private void updateBottomAction(RentOrderDetailBean value) {
        final int status = value.getStatus();
        // Unpaid order: cancel on the left, while the right button's label is supplied by the pay
        // countdown.
        if (status == ServerField.ORDER_STATUS_WAIT_PAY) {
            actionBottomLeft.setVisibility(View.VISIBLE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomLeft);
            setAttractiveButton(actionBottomRight);
            // Only the left label is set in this branch; the right label comes from the timer's
            // onTick.
            actionBottomLeft.setText(R.string.cancel_order);
        } else if (status == ServerField.ORDER_STATUS_WAIT_DELIVERY) {
            actionBottomLeft.setVisibility(View.GONE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomRight);
            actionBottomRight.setText(R.string.cancel_order);
        } else if (status == ServerField.ORDER_STATUS_WAIT_RECEIVE) {
            actionBottomLeft.setVisibility(View.GONE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomRight);
            actionBottomRight.setText(R.string.view_logistics);
        } else if (status == ServerField.ORDER_STATUS_RENTING) {
            actionBottomLeft.setVisibility(View.VISIBLE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomLeft);
            setAttractiveButton(actionBottomRight);
            actionBottomLeft.setText(R.string.view_logistics);
            actionBottomRight.setText(R.string.complete_rent);
        } else if (status == ServerField.ORDER_STATUS_RETURN) {
            actionBottomLeft.setVisibility(View.GONE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomRight);
            actionBottomRight.setText(R.string.view_logistics);
        } else if (status == ServerField.ORDER_STATUS_COMPLETE) {
            actionBottomLeft.setVisibility(View.GONE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomRight);
            actionBottomRight.setText(R.string.view_logistics);
        } else if (status == ServerField.ORDER_STATUS_WAIT_EVALUATION) {
            actionBottomLeft.setVisibility(View.VISIBLE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomLeft);
            setAttractiveButton(actionBottomRight);
            actionBottomLeft.setText(R.string.view_logistics);
            actionBottomRight.setText(R.string.evaluation);
        } else if (status == ServerField.ORDER_STATUS_WAIT_PAY_CANCEL) {
            actionBottomLeft.setVisibility(View.GONE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomRight);
            actionBottomRight.setText(R.string.delete_order);
        } else if (status == ServerField.ORDER_STATUS_WAIT_DELIVERY_CANCEL) {
            actionBottomLeft.setVisibility(View.GONE);
            actionBottomRight.setVisibility(View.VISIBLE);
            setDefaultButton(actionBottomRight);
            actionBottomRight.setText(R.string.delete_order);
        }
    }

    /**
     * Applies the plain action style, meaning the default action text color and its background
     * drawable. Each status branch calls this or setAttractiveButton on every visible button, so a
     * button reused across statuses never keeps an old style.
     */
    public void setDefaultButton(TextView target) {
        target.setTextColor(ContextCompat.getColor(this, R.color.order_action_button_default));
        ViewCompat.setBackground(target, ContextCompat.getDrawable(this, R.drawable.v2_bg_order_action_button_no_solid));
    }

    /**
     * Applies the emphasized style: white text on the filled action background. It is used for the
     * main action when two buttons show.
     */
    public void setAttractiveButton(TextView target) {
        target.setTextColor(ContextCompat.getColor(this, R.color.white));
        ViewCompat.setBackground(target, ContextCompat.getDrawable(this, R.drawable.v2_bg_order_action_button));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request is disposed so no callback touches views after destruction, and the
        // countdown is cancelled so its ticks stop.
        DisposableUtils.dispose(mDisposable);
        if (mTimer != null) mTimer.cancel();
    }

    /**
     * Becomes true only after an evaluation returns result 200. Back navigation then reports 201
     * to the caller.
     */
    private boolean isChanged;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 评价成功回来时
        if (requestCode == 1) {
            // Result 200 from the evaluation screen means it succeeded and marks the order as
            // changed. Any other result still reloads, so the screen matches the server either
            // way.
            if(resultCode == 200) {
                // 评价成功
                // 1. 设置状态码要告诉订单详情，然后刷新
                // 2. 通知当前界面刷新
                mStatusLayout.notifyRefresh();
                isChanged = true;
            }else{
                // 评价失败或取消评价
                mStatusLayout.notifyRefresh();
            }
        } else {
            // Other request codes go to the base class untouched.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back reports 201 under the same rule as the toolbar back arrow.
        if (isChanged) setResult(201);
        super.onBackPressed();
    }

    @Override
    protected void bindView() {
        // Binds every view the load callback and the listeners use. These fields must be set
        // before onViewCreated registers listeners or triggers the first load.
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        mDeliveryAddressView = (FillDeliveryAddressView) findViewById(R.id.mDeliveryAddressView);

        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvQuantity = (TextView) findViewById(R.id.tv_quantity);

        containerRent = (ViewGroup) findViewById(R.id.container_rent);
        tvBeginRentTime = (TextView) findViewById(R.id.tv_begin_rent_time);
        tvEndRentTime = (TextView) findViewById(R.id.tv_end_rent_time);
        tvRentDays = (TextView) findViewById(R.id.tv_rent_days);
        tvRentMoney = (TextView) findViewById(R.id.tv_rent_money);
        tvPreferential = (TextView) findViewById(R.id.tv_preferential);
        tvRentTotalMoney = (TextView) findViewById(R.id.tv_rent_total_money);

        actionRentDetail = (ViewGroup) findViewById(R.id.action_rent_detail);

        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);

        tvDeposit = (TextView) findViewById(R.id.tv_deposit);
        tvFreight = (TextView) findViewById(R.id.tv_freight);
        tvDepositTotal = (TextView) findViewById(R.id.tv_deposit_total);

        actionCustomerServiceOnline = (TextView) findViewById(R.id.action_customer_service_online);
        actionCustomerServicePhone = (TextView) findViewById(R.id.action_customer_service_phone);

        actionBottomLeft = (TextView) findViewById(R.id.action_bottom_left);
        actionBottomRight = (TextView) findViewById(R.id.action_bottom_right);
    }
}
