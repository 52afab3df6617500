/*
 * Pays for a rent order, either as a normal order payment (type 0) or as the completion of a rent
 * (type 1) that may draw on the deposit. Ids and, for type 1, rent money, deposit and logistics
 * number come from the intent. Confirm runs isPayIfNotShowToast, then observeNormalOrder or
 * observeCompleteRent. These either complete the order by deposit at once or hand signed pay data
 * to startAlipay or startWechatPay. Every outcome lands in onPaySuccess, onPayFailure or
 * onPayCancel, and onDestroy disposes the Alipay handle and collected requests and detaches the
 * WeChat callback.
 */
package com.briraria.buy.module.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.OrderAliPayInfoBean;
import com.obbemex.shop.repository.data.WechatPayBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.obbemex.shop.repository.remote.RemotePayRepository;
import com.obbemex.shop.third_party.pay.Alipay;
import com.obbemex.shop.third_party.pay.PayDisposable;
import com.obbemex.shop.third_party.pay.PayObserver;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.appwidget.PayWayLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Map;

import org.dalmemex.flight.Flight;
import org.dalmemex.opensdkhelper.wechat.WeChatApi;
import org.dalmemex.opensdkhelper.wechat.WeChatApiFactory;
import org.dalmemex.opensdkhelper.wechat.WeChatCallBack;
import org.dalmemex.opensdkhelper.wechat.WeChatResult;

public class RentPayActivity extends BaseV2Activity {
    //======作为参数传递===========
    private String orderId;
    /**
     * orderNo is sent only with normal payments; orderId goes to the completion requests, the
     * changed notice and the success route.
     */
    private String orderNo;
    /**
     * When true, confirming back only finishes instead of opening the rent order list first.
     */
    private boolean isTemp;
    //=========================
    private TextView tvRentMoney;
    private TextView tvDeposit;
    private FreeToolbar mToolbar;
    // 0: normal order pay, 1: complete rent
    private int type = 0;
    private PayWayLayout mPayWayLayout;
    private View containerDeposit;
    private View containerRentMoney;
    /**
     * rentMoney and deposit are read only when type is 1 and stay null otherwise; they are parsed
     * with BigDecimal only on type 1 paths, where they must be numeric strings or the parse throws
     * NumberFormatException.
     */
    private String rentMoney;//总租金
    private String deposit;//租赁押金
    /**
     * Sent with every completion request and null for type 0.
     */
    private String logisticsNo;
    private View actionConfirm;
    private WeChatApi weChatApi;
    /**
     * Set only when an Alipay call subscribes, through startAlipay.
     */
    private PayDisposable mPayDisposable;
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        isTemp = getIntent().getBooleanExtra("isTemp", false);
        // The money and logistics extras are read only for a rent completion.
        if (type == 1) {
            rentMoney = getIntent().getStringExtra("rentMoney");
            deposit = getIntent().getStringExtra("deposit");
            logisticsNo = getIntent().getStringExtra("logisticsNo");
        }
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Attached before any request, because the WeChat outcome reaches the shared handlers only
        // through this callback.
        weChatApi = WeChatApiFactory.createApi(this);
        weChatApi.attach(new WeChatCallBack() {
            @Override
            public void onSuccess(Map<String, String> extras) {
                onPaySuccess("支付成功");
            }

            @Override
            public void onFailure(WeChatResult result) {
                // Code -2 counts as a cancel, and any other code as a failure.
                if (result.code == -2) {
                    onPayCancel("支付取消");
                } else {
                    onPayFailure("支付失败");
                }
            }
        });
        // Only a rent completion shows the rent and deposit rows; chinaMoney formats the raw
        // strings, and the deposit text goes through a format resource.
        if (type == 1) {
            containerRentMoney.setVisibility(View.VISIBLE);
            containerDeposit.setVisibility(View.VISIBLE);
            tvRentMoney.setText(StringFormat.chinaMoney(rentMoney));
            tvDeposit.setText(getString(R.string.format_rent_finish_deposit, StringFormat.chinaMoney(deposit)));
        } else {
            containerRentMoney.setVisibility(View.GONE);
            containerDeposit.setVisibility(View.GONE);
        }
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPayIfNotShowToast()) {
                    if (type == 1) {
                        observeCompleteRent();
                    } else {
                        observeNormalOrder();
                    }
                }
            }
        });
        // Tapping the deposit row toggles its selected state, which isPayIfNotShowToast and
        // observeCompleteRent read as the choice to use the deposit.
        containerDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerDeposit.setSelected(!containerDeposit.isSelected());
            }
        });
    }

    /**
     * For type 1, a rent of at least 0.01 with no pay way chosen needs the deposit selected and
     * the rent not above it, while a rent under 0.01 or any chosen pay way passes. Example: rent
     * 5.00, deposit 3.00, deposit selected, no pay way: 5.00 > 3.00, so the not-enough tip shows
     * and false is returned. For type 0, only a missing pay way fails.
     */
    private boolean isPayIfNotShowToast() {
        if (this.type == 1) {
            // compareTo > -1 means the rent is at least 0.01; BigDecimal compares by value, so
            // 0.010 counts the same as 0.01.
            if (new BigDecimal(rentMoney).compareTo(new BigDecimal("0.01")) > -1
                    && mPayWayLayout.getType() == -1) {
                //如果总租金大于等于 0.01 且未选择支付方式，则必须选择押金，且押金足够支付
                if (!containerDeposit.isSelected()) {
                    GlobalToast.show(R.string.tip_choice_pay_way);
                    return false;
                } else {
                    // The deposit string is parsed only when the row is selected, so an unselected
                    // row never reads deposit.
                    if (new BigDecimal(rentMoney).compareTo(new BigDecimal(deposit)) > 0) {
                        GlobalToast.show(R.string.tip_deposit_not_enough);

                        return false;
                    }
                }
            }
        } else {
            if (mPayWayLayout.getType() == -1) {
                GlobalToast.show(R.string.tip_choice_pay_way);
                return false;
            }
        }
        return true;
    }

    /**
     * Normal payments and completions both end here: the rent order is reported changed with
     * orderId and 1, the success route opens with type 0 even when this page's type is 1, and the
     * page finishes, so confirm is not re-enabled.
     */
    private void onPaySuccess(String message) {
        GlobalToast.show(message);
        SimpleEventBus.getInstance()
                .notifyRentOrderChanged(orderId, 1);
        Flight.with(this)
                .path("/pay/order/success")
                .withInt("type", 0)
                .withString("orderId", orderId)
                .out();

        finish();
    }

    /**
     * Failure and cancel both re-enable confirm, which the onStart callbacks disabled, so the user
     * can try again.
     */
    private void onPayFailure(String message) {
        GlobalToast.show(message);
        actionConfirm.setEnabled(true);
    }

    private void onPayCancel(String message) {
        GlobalToast.show(message);
        actionConfirm.setEnabled(true);
    }

    /**
     * 租赁订单
     */
    private void observeNormalOrder() {
        // Pay way 0 is Alipay and 1 is WeChat; any other value sends nothing, and validation has
        // already rejected -1.
        if (mPayWayLayout.getType() == 0) {
            HttpHandler.create(RemotePayRepository.class)
                    .paySaleByAlipay(ServerField.getAuthorizationHeader(), orderNo, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<OrderAliPayInfoBean>() {
                        @Override
                        public void onSuccess(OrderAliPayInfoBean data) {
                            startAlipay(data);
                        }

                        @Override
                        public void onFailure(FailureBean failure) {
                            onPayFailure(failure.failureMessage(getApplicationContext()));
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            // Disabling confirm at start blocks a duplicate request until failure
                            // or cancel enables it again.
                            combineDisposable.addDisposable("alipay", disposable);
                            actionConfirm.setEnabled(false);
                        }
                    });
        } else if (mPayWayLayout.getType() == 1) {
            HttpHandler.create(RemotePayRepository.class)
                    .paySaleByWechat(ServerField.getAuthorizationHeader(), orderNo, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<WechatPayBean>() {
                        @Override
                        public void onSuccess(WechatPayBean data) {
                            // This only launches WeChat; the outcome comes through the callback
                            // attached in onViewCreated.
                            startWechatPay(data);
                        }

                        @Override
                        public void onFailure(FailureBean failure) {
                            onPayFailure(failure.failureMessage(getApplicationContext()));
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            actionConfirm.setEnabled(false);
                            combineDisposable.addDisposable("WeChat", disposable);
                        }
                    });
        }
    }

    /**
     * 完成租赁
     */
    private void observeCompleteRent() {

        // Rent under 0.01 completes by deposit with no payment. Otherwise a selected deposit that
        // covers the rent also completes by deposit, even if a pay way is chosen. A selected but
        // short deposit pays by the chosen way with argument 1, and no deposit pays with argument
        // 0. Example: rent 8.00, deposit 5.00 selected, WeChat chosen: 8.00 > 5.00, so
        // observeCompleteRentByWechat(1) runs.
        if (new BigDecimal(rentMoney).compareTo(new BigDecimal("0.01")) < 0) {
            //小于0.01时，总租金为0元，直接提交就可以了
            observeCompleteRentByDeposit();
        } else {
            //1.总租金没有小于 0.01 到检查PayWay是否位-1.所有的支付方式不能为-1
            //2.如果总租金大于 0.01 到检查PayWay是否位-1.所有的支付方式不能为-1.如果为--1，说明用户希望使用押金
            //2.1 如果存在押金，也要检查押金是否足够支付
            if (containerDeposit.isSelected()) {
                // <= 0 includes equality: rent 5.00 with deposit 5.00 goes to the deposit route.
                if (new BigDecimal(rentMoney).compareTo(new BigDecimal(deposit)) <= 0) {
                    //小于押金，用押金支付
                    observeCompleteRentByDeposit();
                } else {
                    //大于押金，部分押金抵扣
                    if (mPayWayLayout.getType() == 1) {
                        //微信
                        observeCompleteRentByWechat(1);

                    } else if (mPayWayLayout.getType() == 0) {
                        //支付宝
                        observeCompleteRentByAlipay(1);

                    }
                }
            } else {
                // With the deposit unselected and rent of at least 0.01, validation has already
                // stopped a missing pay way, so only 0 or 1 normally reach here.
                if (mPayWayLayout.getType() == 1) {
                    //微信
                    observeCompleteRentByWechat(0);


                } else if (mPayWayLayout.getType() == 0) {
                    //支付宝
                    observeCompleteRentByAlipay(0);
                }
            }
        }
    }

    /**
     * 完成租赁时，使用押金支付
     */
    private void observeCompleteRentByDeposit() {
        // Completes the order on the server alone, with no third party payment. Like the normal
        // order flow, this request and the two outside payment requests below disable the
        // confirm button while they run.
        HttpHandler.create(RemoteOrderRepository.class)
                .completeRentOrder(ServerField.getAuthorizationHeader(), orderId, logisticsNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The server's String reply is not shown; success uses the pay_success
                        // resource instead.
                        onPaySuccess(getString(R.string.pay_success));
                    }

                    @Override
                    public void onFailure(FailureBean failure) {

                        onPayFailure(failure.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("completeRentOrder", disposable);
                        actionConfirm.setEnabled(false);
                    }
                });
    }


    /**
     * 完成租赁时，使用支付宝支付
     */
    private void observeCompleteRentByAlipay(int isKeepRent) {
        // isKeepRent is forwarded unchanged with orderId and logisticsNo, and the returned order
        // string goes to the same startAlipay that normal payments use.
        HttpHandler.create(RemotePayRepository.class)
                .finishRentByAlipay(ServerField.getAuthorizationHeader(), orderId, logisticsNo, isKeepRent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<OrderAliPayInfoBean>() {
                    @Override
                    public void onSuccess(OrderAliPayInfoBean data) {
                        startAlipay(data);
                    }

                    @Override
                    public void onFailure(FailureBean failure) {
                        onPayFailure(failure.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("finishRentByAlipay", disposable);
                        actionConfirm.setEnabled(false);
                    }
                });

    }

    /**
     * 完成租赁时，使用微信支付
     */
    private void observeCompleteRentByWechat(int isKeepRent) {
        // Same shape as the Alipay completion, but the reply goes to startWechatPay.
        HttpHandler.create(RemotePayRepository.class)
                .finishRentByWechat(ServerField.getAuthorizationHeader(), orderId, logisticsNo, isKeepRent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<WechatPayBean>() {
                    @Override
                    public void onSuccess(WechatPayBean data) {
                        startWechatPay(data);
                    }

                    @Override
                    public void onFailure(FailureBean failure) {
                        onPayFailure(failure.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {

                        combineDisposable.addDisposable("finishRentByWechat", disposable);
                        actionConfirm.setEnabled(false);
                    }
                });
    }

    /**
     * Shared by normal payments and rent completion; the SDK outcome goes to the shared handlers,
     * and its handle is kept for onDestroy.
     */
    private void startAlipay(OrderAliPayInfoBean data) {
        Alipay.createAlipay(RentPayActivity.this)
                .pay(data.getOrder_string(), new PayObserver() {
                    @Override
                    public void onSubscribe(PayDisposable disposable) {
                        mPayDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(String message) {
                        onPaySuccess(message);
                    }

                    @Override
                    public void onCancel(String message) {
                        onPayCancel(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        onPayFailure(message);
                    }

                });
    }

    private void startWechatPay(WechatPayBean data) {
        weChatApi.request(data.payConvert());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on onViewCreated having created weChatApi before the first resume.
        weChatApi.onResume();
    }

    @Override
    public void onBackPressed() {
        // Only the positive button acts: a rent completion or temp order just finishes, while any
        // other order opens the rent order list route before finishing.
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.msg_order_pay_cancel)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        if (isTemp || type == 1) {
                            finish();
                        } else {
                            Flight.with(RentPayActivity.this)
                                    .path("/order/rent/list")
                                    .out();
                            finish();
                        }
                    }
                })
                .setNegativeButton(R.string.continue_pay, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless an Alipay call has started.
        if (mPayDisposable != null) {
            mPayDisposable.dispose();
        }
        DisposableUtils.dispose(combineDisposable);
        // Undoes the attach made in onViewCreated.
        weChatApi.detach();
    }

    @Override
    protected void bindView() {
        // Each id must exist in the layout, because onViewCreated dereferences every field,
        // including the rows it hides for type 0.
        mToolbar = findViewById(R.id.mToolbar);
        tvRentMoney = findViewById(R.id.tv_rent_money);
        mPayWayLayout = findViewById(R.id.mPayWayLayout);
        containerRentMoney = findViewById(R.id.container_rent_money);
        containerDeposit = findViewById(R.id.container_deposit);
        tvDeposit = findViewById(R.id.tv_deposit);
        actionConfirm = findViewById(R.id.action_confirm);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_pay_rent;
    }
}
