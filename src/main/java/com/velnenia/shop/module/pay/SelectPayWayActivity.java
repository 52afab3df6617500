/*
 * Lets the user choose a payment method for the pay page passed in the "info" extra, and starts a
 * WeChat payment. The refresh listener calls createPayPage with the current payPage, replaces
 * payPage with the result, shows only the enabled methods and preselects the first enabled one.
 * selectedWay holds the chosen index into payWayContainers, and the confirm button pays only when
 * it is 0. Leaving, either by back or after a successful payment, opens "pay/result" for the same
 * order number. A "set_pay_password" broadcast shows status 2 again.
 */
package com.velnenia.shop.module.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.disposables.Disposable;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import org.dalmemex.opensdk.wechat.WeChatClient;

public class SelectPayWayActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    /**
     * Index 0 is the WeChat container and 1 the Alipay container. selectPayWay and the confirm
     * button rely on this order.
     */
    private View[] payWayContainers;
    private View weChatDivider;
    private View alipayDivider;

    /**
     * -1 means no way is selected. Otherwise it is an index into payWayContainers.
     */
    private int selectedWay = -1;
    private TextView sureButton;

    private RequestTracker disposables = new RequestTracker();
    private PayPageBO payPage;
    private PaymentService payService;
    private StatusLayout statusManager;
    private int initialWay = -1;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // PayResultActivity puts this object under "info". It is sent back to the service as the
        // request for a fresh pay page.
        payPage = getIntent().getParcelableExtra("info");
        payService = DomainProvider.get(this).getPaymentService();
        setContentView(R.layout.activity_select_pay_way);
        weChatDivider = findViewById(R.id.weChatContainerDivider);
        alipayDivider = findViewById(R.id.alipayContainerDivider);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        payWayContainers = new View[]{
                findViewById(R.id.wechatPayContainer),
                findViewById(R.id.alipayContainer)
        };
        sureButton = (TextView) findViewById(R.id.sureButton);
        statusManager = new StatusLayout(findViewById(R.id.mContentView));

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        statusManager.addStatusView(StatusViewFactory.createDefaultRefreshView(this,  new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                payService.createPayPage(payPage).subscribe(new ResultCallback<PayPageBO>() {
                    @Override
                    public void onSuccess(PayPageBO result) {
                        onPayPageLoaded(result);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.track("info", disposable);
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        statusManager.showStatus(3);
                        ToastUtils.showToastText(getApplicationContext(), e.getMessage());
                    }

                    public void onPayPageLoaded(PayPageBO result) {
                        payPage = result;
                        // Clears the old highlight before the containers change visibility, so a
                        // container that becomes hidden does not stay selected. For example, if
                        // only Alipay is enabled, -1 deselects WeChat and then 1 selects Alipay.
                        // If neither is enabled, selectedWay stays -1.
                        selectPayWay(-1);
                        payWayContainers[0].setVisibility(payPage.isWechatPayEnabled() ? View.VISIBLE : View.GONE);
                        weChatDivider.setVisibility(payPage.isWechatPayEnabled() ? View.VISIBLE : View.GONE);
                        payWayContainers[1].setVisibility(payPage.isAlipayEnabled() ? View.VISIBLE : View.GONE);
                        alipayDivider.setVisibility(payPage.isAlipayEnabled() ? View.VISIBLE : View.GONE);
                        if (payPage.isWechatPayEnabled()) {
                            selectPayWay(0);
                        } else if (payPage.isAlipayEnabled()) {
                            selectPayWay(1);
                        }

                        statusManager.showContent();
                    }
                });
            }
        }));
        statusManager.addStatusView(new NetworkFailureStatusView(this));
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        payWayContainers[0].setOnClickListener(payWayClickListener);
        payWayContainers[1].setOnClickListener(payWayClickListener);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only index 0 starts a payment; both 1 and -1 reach the no-way toast.
                if (selectedWay == 0) {
                    payService.payWithWechat(payPage, WeChatClient.with(SelectPayWayActivity.this)).subscribe(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            onPaySuccess(result);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            disposables.track("wechat", disposable);
                        }

                        @Override
                        public void onFailure(ApiError e) {
                            ToastUtils.showToastText(getApplicationContext(), e.getMessage());
                        }

                        // Shows the message returned by the payment, then moves on to the result
                        // screen.
                        public void onPaySuccess(String msg) {
                            ToastUtils.showToastText(getApplicationContext(), msg);
                            openPayResult(payPage);
                        }
                    });
                } else {
                    ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_pay_no_way);
                }
            }
        });
        // When a "set_pay_password" broadcast arrives, the page is switched back to status 2.
        BroadcastHelper.registerReceiver(this, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statusManager.showStatus(2);
            }
        }, "set_pay_password");
        statusManager.showStatus(2);

    }

    private View.OnClickListener payWayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the clicked container's id to its index. Clicks from other ids are ignored.
            switch (v.getId()) {
                case R.id.wechatPayContainer:
                    selectPayWay(0);
                    break;
                case R.id.alipayContainer:
                    selectPayWay(1);
                    break;
            }
        }
    };

    /**
     * Does nothing if the way is already selected. Otherwise it moves the selected state, for
     * example from 0 to 1 by deselecting container 0 and selecting container 1. Passing -1 only
     * deselects.
     */
    private void selectPayWay(int way) {
        if (way != selectedWay) {
            if (selectedWay != -1) {
                payWayContainers[selectedWay].setSelected(false);
            }
            if (way != -1) {
                payWayContainers[way].setSelected(true);
            }
            this.selectedWay = way;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * PayResultActivity finished itself before opening this screen, so back first opens a new
     * result screen for the same order.
     */
    @Override
    public void onBackPressed() {
        Flight.from(this)
                .to("pay/result")
                .with("orderNo", payPage.getOrderNo())
                .start();
        super.onBackPressed();
    }

    /**
     * Sends an in-process "order_changed" broadcast carrying the order number, then replaces this
     * screen with the result screen for that order.
     */
    public void openPayResult(PayPageBO payPage) {
        Intent intent = new Intent("order_changed");
        intent.putExtra("orderNo", payPage.getOrderNo());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Flight.from(this)
                .to("pay/result")
                .with("orderNo", payPage.getOrderNo())
                .start();
        finish();
    }
}
