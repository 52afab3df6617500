/*
 * Pays for the order named by the orderNo extra, through Alipay or WeChat as chosen in the pay way
 * layout. A click on confirm asks the pay repository for signed pay data. It then hands that data
 * to the Alipay helper, or to the WeChat api attached in onViewCreated. Both SDKs report back
 * through the shared onPaySuccess, onPayFailure and onPayCancel handlers, which onActivityResult
 * also feeds. Confirm is disabled when a request starts and enabled again on failure or cancel,
 * while success broadcasts the result, opens the success route and finishes. Subscriptions are
 * collected so onDestroy can end pending work.
 */
package com.briraria.buy.module.pay;

import android.content.Intent;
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
import com.briraria.buy.util.event.CommitOrderMessage;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.appwidget.PayWayLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.dalmemex.androidbroadcast.PromoteLocalBroadcastManager;
import org.dalmemex.eventbus.EventBus;
import org.dalmemex.flight.Flight;
import org.dalmemex.opensdkhelper.wechat.WeChatApi;
import org.dalmemex.opensdkhelper.wechat.WeChatApiFactory;
import org.dalmemex.opensdkhelper.wechat.WeChatCallBack;
import org.dalmemex.opensdkhelper.wechat.WeChatResult;

public class BonusPayActivity extends BaseV2Activity {
    /**
     * Read from the intent and passed unchanged to both pay requests; it is null when the extra is
     * missing.
     */
    private String orderNo;
    private FreeToolbar mToolbar;
    private PayWayLayout mPayWayLayout;
    private View actionConfirm;
    /**
     * Handle for the running Alipay call, set when the Alipay helper subscribes; it stays null on
     * the WeChat path, hence the null check in onDestroy.
     */
    private PayDisposable mPayDisposable;
    private WeChatApi weChatApi;
    /**
     * Holds each pay request's subscription under its own key, so onDestroy can dispose them
     * together.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        orderNo = getIntent().getStringExtra("orderNo");
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The WeChat outcome arrives through this callback rather than through the request's
        // observer, so it must be attached before any WeChat request is sent.
        weChatApi = WeChatApiFactory.createApi(this);
        weChatApi.attach(new WeChatCallBack() {
            @Override
            public void onSuccess(Map<String, String> extras) {
                onPaySuccess("支付成功");
            }

            @Override
            public void onFailure(WeChatResult result) {
                // Result code -2 is handled as a cancel and any other code as a generic failure;
                // both paths re-enable confirm.
                if (result.code == -2) {
                    onPayCancel("支付取消");
                } else {
                    onPayFailure("支付失败");
                }
            }
        });
        // Toolbar back goes through the same confirmation dialog as the system back key.
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check shows its own toast and returns false when no pay way is chosen, so no
                // request is made.
                if (isPayIfNotShowToast()) {
                    // Pay way 0 takes the Alipay path and 1 the WeChat path; any other type the
                    // check lets through sends nothing and leaves confirm enabled.
                    if (mPayWayLayout.getType() == 0) {
                        // The request runs on the io scheduler and its callbacks on the main
                        // thread, which the view and toast calls inside them need; the fixed
                        // argument 3 matches the value posted in CommitOrderMessage on success.
                        HttpHandler.create(RemotePayRepository.class)
                                .paySaleByAlipay(ServerField.getAuthorizationHeader(), orderNo, 3)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<OrderAliPayInfoBean>() {
                                    @Override
                                    public void onSuccess(OrderAliPayInfoBean data) {
                                        // The server's order string goes to the Alipay wrapper,
                                        // whose outcome reaches the shared handlers rather than
                                        // this observer.
                                        Alipay.createAlipay(BonusPayActivity.this)
                                                .pay(data.getOrder_string(), new PayObserver() {
                                                    @Override
                                                    public void onSubscribe(PayDisposable disposable) {
                                                        // Kept so onDestroy can dispose the Alipay call if
                                                        // the page closes mid payment.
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

                                    @Override
                                    public void onFailure(FailureBean failure) {
                                        onPayFailure(failure.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        // Disabling confirm here blocks a second request while
                                        // this one runs; only onPayFailure and onPayCancel enable
                                        // it again.
                                        combineDisposable.addDisposable("alipay", disposable);
                                        actionConfirm.setEnabled(false);
                                    }
                                });
                    } else if (mPayWayLayout.getType() == 1) {
                        HttpHandler.create(RemotePayRepository.class)
                                .paySaleByWechat(ServerField.getAuthorizationHeader(), orderNo, 3)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<WechatPayBean>() {
                                    @Override
                                    public void onSuccess(WechatPayBean data) {
                                        // This only launches WeChat; confirm stays disabled until
                                        // the callback attached in onViewCreated reports success,
                                        // cancel or failure.
                                        weChatApi.request(data.payConvert());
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
            }
        });
    }


    /**
     * Returns true once a pay way is chosen; type -1 means none, which shows the choose-pay-way
     * tip instead.
     */
    private boolean isPayIfNotShowToast() {
        if (mPayWayLayout.getType() == -1) {
            GlobalToast.show(R.string.tip_choice_pay_way);
            return false;
        }
        return true;
    }

    /**
     * Shared success path for Alipay, WeChat and onActivityResult: it posts CommitOrderMessage(3),
     * sends a local broadcast in the bonus category, opens the success route with type 2, toasts
     * and finishes, so confirm is never re-enabled here.
     */
    private void onPaySuccess(String message) {
        EventBus.getInstance()
                .post(new CommitOrderMessage(3));
        PromoteLocalBroadcastManager.getInstance(this)
                .sendEvent(new Intent()
                        .addCategory("nobuy.category.bonus")
                        .setAction("nobuy.action.bonus.pay.success"));
        Flight.with(this)
                .path("/pay/order/success")
                .withInt("type", 2)
                .out();
        GlobalToast.show(message);
        finish();
    }

    /**
     * Failure and cancel differ only in their callers; both toast the message and re-enable
     * confirm so the user can retry.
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
    protected void onResume() {
        super.onResume();
        // Forwards resume to the WeChat helper, which relies on onViewCreated having created
        // weChatApi before the first resume.
        weChatApi.onResume();
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation: only the positive button finishes the page, and the negative
        // button has no listener.
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.msg_bonus_goods_pay_cancel)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.continue_pay, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. Result codes 200, 400 and 201 map to success, failure
        // and cancel, and any other result code is ignored. For those three codes, data must be
        // non-null, since getStringExtra is called on it.
        if (requestCode == 1) {
            if (resultCode == 200) {
                onPaySuccess(data.getStringExtra("message"));
            } else if (resultCode == 400) {
                onPayFailure(data.getStringExtra("message"));
            } else if (resultCode == 201) {
                onPayCancel(data.getStringExtra("message"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPayDisposable is null unless an Alipay call has started.
        if (mPayDisposable != null) {
            mPayDisposable.dispose();
        }
        // Ends every request subscription gathered under the alipay and WeChat keys.
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected void bindView() {
        // These ids must exist in the layout, because onViewCreated dereferences each of these
        // fields.
        mToolbar = findViewById(R.id.mToolbar);
        mPayWayLayout = findViewById(R.id.mPayWayLayout);
        actionConfirm = findViewById(R.id.action_confirm);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_pay_bouns;
    }
}
