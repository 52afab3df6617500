/*
 * Lets the user pay an existing sale order by Alipay or WeChat. It reads the order number, order
 * id and temp flag from the launching intent, asks the server for a payment payload for the chosen
 * method, then hands that payload to the matching payment SDK. Both routes end in onPaySuccess,
 * onPayFailure or onPayCancel. Success notifies the event bus, opens the success screen and
 * finishes, while failure and cancel only show a toast and re-enable the confirm button, which is
 * disabled as soon as a request starts. Server subscriptions are kept in combineDisposable and the
 * Alipay handle in mPayDisposable, and onDestroy releases both along with the WeChat callback.
 */
package com.briraria.buy.module.pay;

import android.os.Bundle;
import android.view.View;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.OrderAliPayInfoBean;
import com.obbemex.shop.repository.data.WechatPayBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemotePayRepository;
import com.obbemex.shop.third_party.pay.Alipay;
import com.obbemex.shop.third_party.pay.PayDisposable;
import com.obbemex.shop.third_party.pay.PayObserver;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.appwidget.PayWayLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.dalmemex.flight.Flight;
import org.dalmemex.opensdkhelper.wechat.WeChatApi;
import org.dalmemex.opensdkhelper.wechat.WeChatApiFactory;
import org.dalmemex.opensdkhelper.wechat.WeChatCallBack;
import org.dalmemex.opensdkhelper.wechat.WeChatResult;

public class SalePayActivity extends BaseV2Activity {
    /**
     * Order number sent to both payment endpoints; orderId is used instead for the event bus and
     * the success screen.
     */
    private String orderNo;
    private String orderId;
    /**
     * When true, confirming the exit dialog only finishes; otherwise the sale order list is opened
     * first.
     */
    private boolean isTemp;
    private FreeToolbar mToolbar;
    private PayWayLayout mPayWayLayout;
    private View actionConfirm;
    /**
     * Handle given back by the Alipay SDK in onSubscribe; it stays null until an Alipay payment
     * starts, which onDestroy checks.
     */
    private PayDisposable mPayDisposable;
    /**
     * Created and attached in onViewCreated and detached in onDestroy, so onDestroy assumes
     * onViewCreated has run.
     */
    private WeChatApi weChatApi;
    /**
     * Holds in-flight server requests under the keys "alipay" and "WeChat"; it is created here so
     * it exists before any click can add to it.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Missing extras leave orderNo and orderId null and isTemp false; nothing here checks
        // them.
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        isTemp = getIntent().getBooleanExtra("isTemp", false);
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        weChatApi = WeChatApiFactory.createApi(this);
        // Attached once for the activity's life; every WeChat payment result arrives through this
        // callback, not through the request made on confirm.
        weChatApi.attach(new WeChatCallBack() {
            @Override
            public void onSuccess(Map<String, String> data) {
                onPaySuccess("支付成功");
            }

            @Override
            public void onFailure(WeChatResult result) {
                // Cancel is told apart from failure only for the message; both re-enable the
                // confirm button.
                if (result.isUserCancel())
                    onPayCancel("支付取消");
                else
                    onPayFailure("支付失败");
            }
        });
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar back arrow through the same confirm-exit dialog as the system
                // back key.
                onBackPressed();
            }
        });
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no pay way is picked, this only shows a toast and makes no request.
                if (isPayIfNotShowToast()) {
                    // 0: Alipay, 1: WeChat
                    if (mPayWayLayout.getType() == 0) {
                        // Fetches the Alipay order string on an IO thread and handles the result
                        // on the main thread, because the callbacks touch views.
                        HttpHandler.create(RemotePayRepository.class)
                                .paySaleByAlipay(ServerField.getAuthorizationHeader(), orderNo, 0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<OrderAliPayInfoBean>() {
                                    @Override
                                    public void onSuccess(OrderAliPayInfoBean data) {
                                        // The SDK result arrives through PayObserver; its
                                        // onSubscribe hands back a handle, which is stored so that
                                        // onDestroy can dispose it.
                                        Alipay.createAlipay(SalePayActivity.this)
                                                .pay(data.getOrder_string(), new PayObserver() {
                                                    @Override
                                                    public void onSubscribe(PayDisposable mPayDisposable) {
                                                        SalePayActivity.this.mPayDisposable = mPayDisposable;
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


                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        // A server error is treated as a payment failure, so the
                                        // button becomes usable again.
                                        onPayFailure(failureBean.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable mDisposable) {
                                        // Disabling the button as soon as the request is
                                        // subscribed stops a second tap from starting a parallel
                                        // payment until a result re-enables it.
                                        combineDisposable.addDisposable("alipay", mDisposable);
                                        actionConfirm.setEnabled(false);
                                    }
                                });
                    } else if (mPayWayLayout.getType() == 1) {
                        HttpHandler.create(RemotePayRepository.class)
                                .paySaleByWechat(ServerField.getAuthorizationHeader(), orderNo, 0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<WechatPayBean>() {
                                    @Override
                                    public void onSuccess(WechatPayBean data) {
                                        // payConvert builds the SDK request from the server
                                        // payload; the outcome comes back through the callback
                                        // attached in onViewCreated.
                                        weChatApi.request(data.payConvert());
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        onPayFailure(failureBean.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable mDisposable) {
                                        // Same double-tap guard as in the Alipay branch.
                                        actionConfirm.setEnabled(false);
                                        combineDisposable.addDisposable("WeChat", mDisposable);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Returns whether a pay way has been chosen, and shows a hint toast as a side effect when it
     * has not.
     */
    private boolean isPayIfNotShowToast() {
        // -1: no pay way chosen
        if (mPayWayLayout.getType() == -1) {
            GlobalToast.show(R.string.tip_choice_pay_way);
            return false;
        }
        return true;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_pay_sale;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded on every resume, including the one after the user returns from the WeChat app.
        weChatApi.onResume();
    }

    private void onPaySuccess(String message) {
        GlobalToast.show(message);
        // Tells event-bus listeners that the sale order orderId changed, passing the value 1.
        SimpleEventBus.getInstance().notifySaleOrderChanged(orderId,
                1);
        // Opens the success route with type 1 and the order id, then finishes, so back does not
        // return to this pay screen.
        Flight.with(SalePayActivity.this).path("/pay/order/success")
                .withInt("type", 1)
                .withString("orderId", orderId)
                .out();
        finish();
    }

    /**
     * Failure and cancel differ only in the message; the screen stays open for another try.
     */
    private void onPayFailure(String message) {
        GlobalToast.show(message);
        actionConfirm.setEnabled(true);
    }

    private void onPayCancel(String message) {
        GlobalToast.show(message);
        actionConfirm.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Every back press asks for confirmation first; the continue button gets no listener.
        DialogFactory.AlertBuilder builder = new DialogFactory.AlertBuilder(this);
        builder.setMessage(R.string.msg_order_pay_cancel)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di) {
                        di.dismiss();
                        if (isTemp) {
                            finish();
                        } else {
                            // A non-temp order opens the sale order list before finishing, so the
                            // user lands on that list.
                            Flight.with(SalePayActivity.this).path("/order/sale/list").out();
                            SalePayActivity.this.finish();
                        }
                    }
                })
                .setNegativeButton(R.string.continue_pay, null)
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no Alipay payment was ever started.
        if (mPayDisposable != null)
            mPayDisposable.dispose();
        weChatApi.detach();
        // Cancels any server request still running, so its callbacks do not touch the views of a
        // destroyed activity.
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected void bindView() {
        // These must be bound before onViewCreated, which sets listeners on them.
        mToolbar = findViewById(R.id.mToolbar);
        mPayWayLayout = findViewById(R.id.mPayWayLayout);
        actionConfirm = findViewById(R.id.action_confirm);
    }
}
