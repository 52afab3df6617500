/*
 * Shows the page that follows confirming receipt of an order, with buttons to return home or to
 * open the order evaluation page. initView reads the orderNo and packageId intent extras, gets the
 * payment and order services and binds the views. initData, which needs those views, then wires
 * the toolbar, the status views and the buttons. The refresh view's listener requests the pay
 * result for orderNo; on success it stores the result and shows content, and on failure it
 * switches status and shows a toast. Each request's Disposable is tracked so onDestroy can cancel
 * it.
 */
package com.velnenia.shop.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.OrderSummary;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.disposables.Disposable;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;

public class ConfirmReceiveSuccessActivity extends AbstractControlActivity {
    private PaymentService payRepository;
    private OrderService orderRepository;
    /**
     * Holds in-flight request subscriptions by key; cancelAll in onDestroy disposes any pending
     * request together with the page.
     */
    private RequestTracker requestCanceller = new RequestTracker();

    private UIToolbar toolbar;
    private StatusLayout statusView;
    private TextView backHomeButton;
    private TextView evaluateButton;

    private String orderNo;
    private String packageId;
    private OrderSummary packageInfo;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and both values are passed on
        // unchecked: orderNo to the pay-result request, packageId to the evaluate route.
        orderNo = getIntent().getStringExtra("orderNo");
        packageId = getIntent().getStringExtra("packageId");
        payRepository = DomainProvider.get(this).getPaymentService();
        orderRepository = DomainProvider.get(this).getOrderService();
        setContentView(R.layout.activity_order_confirm_receive);
        backHomeButton = (TextView) findViewById(R.id.backHomeButton);
        evaluateButton = (TextView) findViewById(R.id.evaluateButton);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        // Wraps the content container so status views can replace it; initData registers those
        // views.
        statusView = new StatusLayout(findViewById(R.id.mContentView));

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        statusView.addStatusView(StatusViewFactory.createNetworkFailureView(this));
        statusView.addStatusView(StatusViewFactory.createDefaultRefreshView(this, new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // onSuccess casts the result to OrderSummary, so any other result type would throw
                // ClassCastException there.
                payRepository.getPayResult(orderNo)
                        .subscribe(new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                onPayInfoLoaded((OrderSummary) result);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Every refresh registers its subscription under the same fixed
                                // key, payInfo.
                                requestCanceller.add("payInfo", disposable);
                            }

                            public void onPayInfoLoaded(OrderSummary result) {
                                packageInfo = result;
                                statusView.showContent();
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                // On failure the content stays hidden and the error's message is
                                // shown as a toast.
                                statusView.showStatus(3);
                                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                            }
                        });
            }
        }));

        backHomeButton.setOnClickListener(onButtonClickListener);
        evaluateButton.setOnClickListener(onButtonClickListener);

        statusView.showStatus(2);
    }

    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves both buttons by branching on view id. Back returns home through
            // the app navigator; evaluate opens the evaluation route and passes packageId.
            switch (view.getId()) {
                case R.id.backHomeButton:
                    ActivityStack.getInstance().getNavigator().backToHome();
                    break;
                case R.id.evaluateButton:
                    Flight.from(ConfirmReceiveSuccessActivity.this).to("service/evaluate/order")
                            .putString("packageId", packageId).start();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCanceller.cancelAll();
    }

}
