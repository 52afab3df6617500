/*
 * Shows the outcome of paying for the order named by the "orderNo" intent extra. initView binds
 * the views and wraps the content area in a StatusLayout; initData then registers the failure and
 * refresh status views, wires the buttons and shows status 2. initData uses views assigned in
 * initView, so it must run after it. The refresh listener is the only place that fetches the order
 * summary. Its result is stored in payResult, which the right button reads to choose between
 * opening the order detail and reloading the pay page for another attempt.
 */
package com.velnenia.shop.module.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.OrderSummary;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.shop.view.DeliveryAddressInfoView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.FormItemView;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.disposables.Disposable;

import org.utils.base.PriceUtils;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;

import java.util.Locale;

public class PayResultActivity extends AbstractControlActivity {
    /**
     * Keeps the subscriptions of this screen's requests under string keys until onDestroy clears
     * them.
     */
    private RequestTracker disposables = new RequestTracker();
    private UIToolbar toolbar;
    private ImageView resultIconView;
    private TextView resultDescriptionView;
    private TextView leftActionButton;
    private TextView rightActionButton;
    private TextView resultTextView;
    private FormItemView orderNumberView;
    private FormItemView realMoneyView;
    private DeliveryAddressInfoView deliveryAddressView;

    private String orderNo;
    private PaymentService payService;
    /**
     * Assigned only in showResult. The right button's handler reads it without a check, so it
     * expects a result to have loaded first.
     */
    private OrderSummary payResult;
    private FormItemView bananaView;
    private StatusLayout statusManager;
    private LinearLayoutCompat hongbaoLayout;
    private TextView hongbaoMoneyView;
    private TextView hongbaoNumberView;
    private LinearLayoutCompat openHongbaoLayout;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // This order number is used both to fetch the result and, for an unpaid order, to reload
        // its pay page.
        orderNo = getIntent().getStringExtra("orderNo");
        payService = DomainProvider.get(this).getPaymentService();
        setContentView(R.layout.activity_pay_result);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        resultIconView = (ImageView) findViewById(R.id.resultIconView);
        resultDescriptionView = (TextView) findViewById(R.id.resultDescriptionTextView);
        leftActionButton = (TextView) findViewById(R.id.leftActionButton);
        rightActionButton = (TextView) findViewById(R.id.rightActionButton);
        resultTextView = (TextView) findViewById(R.id.resultTextView);
        orderNumberView = (FormItemView) findViewById(R.id.orderNumberFormView);
        realMoneyView = (FormItemView) findViewById(R.id.realMoneyFormView);
        deliveryAddressView = (DeliveryAddressInfoView) findViewById(R.id.mDeliveryAddressInfoView);
        bananaView = (FormItemView) findViewById(R.id.bananaContainer);
        hongbaoLayout = (LinearLayoutCompat) findViewById(R.id.llHongbao);
        hongbaoMoneyView = (TextView) findViewById(R.id.tvHongbaoMoney);
        hongbaoNumberView = (TextView) findViewById(R.id.tvHongbaoNumber);
        openHongbaoLayout = (LinearLayoutCompat) findViewById(R.id.llOpenHongbao);
        // The StatusLayout switches the mContentView area between the content and the status views
        // added in initData.
        statusManager = new StatusLayout(findViewById(R.id.mContentView));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        statusManager.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
        refreshStatusView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Each refresh sends a new getPayResult request for the same orderNo.
                payService.getPayResult(orderNo).subscribe(new ResultCallback<OrderSummary>() {
                    @Override
                    public void onSuccess(OrderSummary result) {
                        showResult(result);

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.track("ss", disposable);
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        // On failure only status 3 and a toast are shown. The content stays
                        // hidden, so stale fields from an earlier load are not revealed.
                        statusManager.showStatus(3);
                        ToastUtils.showToastText(getApplicationContext(), e.getMessage());
                    }

                    // Can run more than once, because the page can refresh. Each branch therefore
                    // sets visibility explicitly, both on and off, instead of relying on the
                    // layout's defaults.
                    public void showResult(OrderSummary result) {
                        payResult = result;
                        // Any result that is not unpaid takes the success path.
                        if (!payResult.isUnpaid()) {
                            resultTextView.setText(R.string.pay_success);
                            resultDescriptionView.setText(R.string.pay_result_success_description);
                            leftActionButton.setText(R.string.back_home);
                            rightActionButton.setText(R.string.view_order);
                            resultIconView.setImageResource(R.drawable.ic_deal_success);
                            bananaView.setVisibility(View.VISIBLE);
                            bananaView.setValueText(String.valueOf(payResult.getBananaGift()));
                            // Set visible first so that a block hidden by an earlier unpaid result
                            // comes back. It is then hidden again when there is no rebate.
                            hongbaoLayout.setVisibility(View.VISIBLE);
                            // An empty or "0" rebate count hides the block. A count such as "2"
                            // fills both the rebate money and the count texts from their format
                            // strings.
                            if (TextUtils.isEmpty(payResult.getRebateNum()) || "0".equals(payResult.getRebateNum())) {
                                hongbaoLayout.setVisibility(View.GONE);
                            } else {
                                hongbaoMoneyView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.format_pay_hongbao_maney), payResult.getRebateMoney()));
                                hongbaoNumberView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.format_pay_hongbao_number), payResult.getRebateNum()));
                            }
                            // These keys must match the ones GetBananaTipDialog reads. The dialog
                            // is shown every time a paid result is displayed.
                            Bundle bundle = new Bundle();
                            bundle.putString("bananaQuantity", result.getBananaGift());
                            bundle.putString("equivalentBanana", result.getEquivalentBanana());
                            bundle.putString("exchangeRate", result.getExchangeRate());
                            DialogHelper.showDialogFragment(new GetBananaTipDialog(), getSupportFragmentManager(), bundle, "GetBananaTipDialog");
                        } else {
                            bananaView.setVisibility(View.GONE);
                            resultTextView.setText(R.string.pay_failure);
                            resultIconView.setImageResource(R.drawable.ic_deal_failure);
                            // The failure description embeds the order's countdown minutes through
                            // the string resource's format argument.
                            resultDescriptionView.setText(getString(R.string.pay_result_failure_description, payResult.getCountdownMinutes()));
                            leftActionButton.setText(R.string.back_home);
                            rightActionButton.setText(R.string.pay_again);
                            hongbaoLayout.setVisibility(View.GONE);
                        }

                        // These order details are filled in both branches before the content
                        // replaces the status view.
                        orderNumberView.setValueText(result.getOrderNo());
                        realMoneyView.setValueText(PriceUtils.format(result.getTotalPrice()));
                        deliveryAddressView.setUserNameText(result.getLinkMan());
                        deliveryAddressView.setMobilePhoneText(result.getLinkPhone());
                        deliveryAddressView.setFullAddressTextView(result.getAddress());
                        statusManager.showContent();
                    }

                });
            }

        });
        statusManager.addStatusView(refreshStatusView);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both result states use the left button to return home.
                ActivityStack.getInstance().getNavigator().goHome();
            }
        });
        openHongbaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(PayResultActivity.this).to("redpackage/list").start();
            }
        });
        rightActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid order opens its detail screen and closes this one.
                if (!payResult.isUnpaid()) {
                    Flight.from(PayResultActivity.this)
                            .to("order/sale/detail")
                            .with("orderNo", payResult.getOrderNo())
                            .start();
                    finish();
                } else {
                    // An unpaid order reloads its pay page. The loading dialog opens on subscribe
                    // and is dismissed on both success and failure.
                    payService.getPayPage(orderNo).subscribe(new ResultCallback<PayPageBO>() {
                        @Override
                        public void onSuccess(PayPageBO result) {
                            onPayPageLoaded(result);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            disposables.track("create", disposable);
                            DialogHelper.showLoading(PayResultActivity.this);
                        }

                        @Override
                        public void onFailure(ApiError e) {
                            DialogHelper.dismissLoading(PayResultActivity.this);
                            ToastUtils.showToastText(getApplicationContext(), e.getMessage());
                        }

                        public void onPayPageLoaded(PayPageBO result) {
                            DialogHelper.dismissLoading(PayResultActivity.this);
                            // SelectPayWayActivity reads this object from the "info" extra. This
                            // screen finishes itself, and SelectPayWayActivity opens a fresh
                            // result screen when the user leaves it.
                            Flight.from(PayResultActivity.this)
                                    .to("pay/selectWay")
                                    .with("info", result)
                                    .start();
                            finish();
                        }
                    });
                }
            }
        });
        // Shown last, after every listener and status view is in place.
        statusManager.showStatus(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the subscriptions tracked under "ss" and "create".
        disposables.clear();
    }
}
