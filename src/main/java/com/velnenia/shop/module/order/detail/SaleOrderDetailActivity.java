/*
 * Shows one order, identified by the orderNo intent extra, as a list of five cells above a bottom
 * bar of action buttons. The load runs in the refresh status view's onPageRefresh; the page calls
 * showStatus(2) for the first load and again whenever a matching change broadcast arrives. A
 * successful load pushes the result to every cell, rebuilds the buttons and may start a payment
 * countdown. Actions from the cells and the bar all reach one OrderDetailActionListener, which
 * confirms through dialogs, calls OrderService and on success broadcasts order_changed. Each
 * request is kept in a RequestTracker under a per-action key, and onDestroy clears it and stops
 * the timer.
 */
package com.velnenia.shop.module.order.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.viewmodel.OrderActionVO;
import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.shop.module.order.BottomActionLayout;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.SmallActionButton;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.DialogActionListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import org.utils.base.CountDownTimer;
import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

/**
 * 订单详情
 */
public class SaleOrderDetailActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private RecyclerView recyclerView;
    private BottomActionLayout bottomLayout;
    /**
     * Wraps the list so it can swap between the content and the added status views.
     */
    private StatusLayout statusController;

    /**
     * Key for loading and for matching change broadcasts; read from the launching intent.
     */
    private String orderNo;
    private OrderService orderService;
    private DeliveryAddressAdapter addressCell;
    private OrderItemsAdapter goodsCell;
    private PriceInfoAdapter priceCell;
    private OrderNumberAdapter orderNumberCell;
    private ServiceTimeAdapter orderFooterCell;
    /**
     * Null until the first successful load, then replaced on every reload; the package broadcast
     * receiver and the action handlers read it.
     */
    private OrderDetail orderDetail;
    /**
     * Created lazily by startCountDown and reused across reloads, so cancelCountDown must cope
     * with null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the disposable of each request under a string key such as "detail" or "remindOrder"
     * until onDestroy clears it.
     */
    private RequestTracker requestTracker = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        orderNo = getIntent().getStringExtra("orderNo");
        orderService = DomainProvider.of(this).getOrderService();
        // Reloads only for broadcasts naming this order; TextUtils.equals also treats two nulls as
        // equal, so a broadcast without an orderNo extra matches only if this page has none.
        BroadcastHelper.register(this, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String orderNo = intent.getStringExtra("orderNo");
                if (TextUtils.equals(SaleOrderDetailActivity.this.orderNo, orderNo)) {
                    statusController.showStatus(2);
                }
            }
        }, "order_changed");
        BroadcastHelper.register(this, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Package changes can only be matched against a loaded order, so broadcasts before
                // the first load are ignored.
                if (orderDetail == null) {
                    return;
                }
                String packageId = intent.getStringExtra("packageId");
                if (orderDetail.hasPackage(packageId)) {
                    statusController.showStatus(2);
                }
            }
        }, "order_package_changed");

        // Views are looked up after the receivers are registered; initData reads these fields and
        // statusController.
        setContentView(R.layout.activity_sale_order_detail);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        bottomLayout = (BottomActionLayout) findViewById(R.id.mBottomActionLayout);

        statusController = new StatusLayout(recyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Cells are added in this order: address, goods, price, order number, service time. The
        // goods, price and service time cells share actionListener.
        ViewCellAdapter cellAdapter = new ViewCellAdapter(this);
        addressCell = new DeliveryAddressAdapter();
        cellAdapter.addCell(addressCell);
        goodsCell = new OrderItemsAdapter(CellContext.from(this));
        goodsCell.setOnActionListener(actionListener);
        cellAdapter.addCell(goodsCell);
        priceCell = new PriceInfoAdapter();
        priceCell.setOnActionListener(actionListener);
        cellAdapter.addCell(priceCell);
        orderNumberCell = new OrderNumberAdapter();
        cellAdapter.addCell(orderNumberCell);
        orderFooterCell = new ServiceTimeAdapter();
        orderFooterCell.setOnActionListener(actionListener);
        cellAdapter.addCell(orderFooterCell);
        recyclerView.setAdapter(cellAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The failure view is added before the refresh view; both end up in statusController,
        // which chooses among them by status number.
        statusController.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 statusView = new DefaultRefreshStatusViewV2(this);
        statusView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                orderService.getOrderDetail(orderNo)
                        .subscribe(new ResultCallback<OrderDetail>() {
                            @Override
                            public void onSuccess(OrderDetail result) {
                                // The same detail object is handed to all five cells so they stay
                                // consistent after each reload.
                                orderDetail = result;
                                addressCell.setOrder(orderDetail);
                                goodsCell.setOrder(orderDetail);
                                priceCell.setOrder(orderDetail);
                                orderNumberCell.setOrder(orderDetail);
                                orderFooterCell.setOrder(orderDetail);

                                List<OrderActionVO> actions = orderDetail.getButtons();
                                // A button list of size zero hides the bar and skips the
                                // countdown.
                                if (CollectionUtils.size(actions) == 0) {
                                    bottomLayout.setVisibility(View.GONE);
                                } else {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    // Clearing first keeps a reload from stacking a second set of
                                    // buttons onto the old ones.
                                    bottomLayout.clearButtons();
                                    for (OrderActionVO action : actions) {
                                        // Style 0, 1 and 2 choose primary, secondary and tertiary
                                        // buttons; an action with any other style gets no button.
                                        if (action.style == 0) {
                                            bottomLayout.addPrimaryButton(action.id, action.text);
                                        } else if (action.style == 1) {
                                            bottomLayout.addSecondaryButton(action.id, action.text);
                                        } else if (action.style == 2) {
                                            bottomLayout.addTertiaryButton(action.id, action.text);
                                        }
                                    }
                                    // The countdown starts only when the bar has buttons and the
                                    // order status is 0.
                                    if (orderDetail.getStatus() == 0) {
                                        startCountDown(orderDetail.getCountdownMillis());
                                    }
                                }
                                statusController.showContent();
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                // Status 3 here is the failure path; the error message is also
                                // toasted.
                                statusController.showStatus(3);
                                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Runs before each load result: any running countdown is stopped
                                // and the bar hidden, so old buttons and a stale countdown are not
                                // shown while the new detail loads.
                                cancelCountDown();
                                requestTracker.add("detail", disposable);
                                bottomLayout.setVisibility(View.GONE);
                            }
                        });

            }
        });

        statusController.addStatusView(statusView);

        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomLayout.setOnItemActionButtonClickListener(new BottomActionLayout.OnItemActionButtonClickListener() {
            @Override
            public void onItemActionButtonClick(int position) {
                // Values 0, 1, 8, 2 and 10 each map to one handler; any other value is ignored.
                // Buttons exist only after a successful load, so orderDetail is set whenever one
                // can be clicked.
                if (position == 0) {
                    actionListener.onOrderClick(orderDetail);
                } else if (position == 1) {
                    actionListener.onOrderDetailClick(orderDetail);
                } else if (position == 8) {
                    actionListener.onOrderCopyClick(orderDetail);
                } else if (position == 2) {
                    actionListener.onPayPage(orderDetail.getPayPage());
                } else if (position == 10) {
                    actionListener.onOrderRefresh(orderDetail);
                }
            }
        });
        // start loading through the refresh status view
        statusController.showStatus(2);
    }

    /**
     * Created as a field initializer, so it already exists when initData hands it to the cells and
     * the bar.
     */
    OrderDetailActionListener actionListener = new OrderDetailActionListener() {

        @Override
        public void onOrderDetailClick(OrderDetail orderDetail) {
            // Asks for confirmation, then cancels the order through cancelPaidOrder.
            new AlertDialogBuilder(SaleOrderDetailActivity.this)
                    .setMessage(R.string.msg_order_cancel)
                    .setDescription(R.string.msg_order_cancel_description)
                    .setPositiveButton(new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dialog) {
                            dialog.dismiss();
                            dialog.dismiss();
                            orderService.cancelPaidOrder(orderDetail.getOrderNo())
                                    .subscribe(new ResultCallback<String>() {
                                        @Override
                                        public void onSuccess(String message) {
                                            ToastUtils.showToastText(getApplicationContext(), message);
                                            // Sends this page's own orderNo, so the order_changed
                                            // receiver above matches it and reloads the page.
                                            LocalBroadcastManager.getInstance(SaleOrderDetailActivity.this)
                                                    .sendBroadcast(new Intent("order_changed")
                                                            .putExtra("orderNo", orderNo));
                                        }

                                        @Override
                                        public void onFailure(ApiError error) {
                                            // An error without a code only gets a toast; code "-4"
                                            // gets a dialog with a customer service route, and any
                                            // other non-empty code falls through with no message.
                                            if (TextUtils.isEmpty(error.getCode())) {
                                                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                                                return;
                                            }
                                            if (TextUtils.equals(error.getCode(), "-4")) {
                                                new AlertDialogBuilder(SaleOrderDetailActivity.this)
                                                        .setMessage("取消订单失败")
                                                        .setDescription("取消订单需返还赠送香蕉，您的香蕉数量不足，取消订单失败，请联系客服处理")
                                                        .setPositiveButton("联系客服", new DialogActionListener() {
                                                            @Override
                                                            public void onAction(@NonNull Dismissable dialog) {
                                                                dialog.dismiss();
                                                                Flight.from(SaleOrderDetailActivity.this)
                                                                        .to("customerService")
                                                                        .start();
                                                            }
                                                        }).setNegativeButton("关闭", null)
                                                        .show();
                                            }
                                        }

                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            requestTracker.add("cancelOnPayed", disposable);
                                        }
                                    });
                        }
                    })
                    .setNegativeButton(null)
                    .show();
        }

        @Override
        public void onViewLogistics(String orderNo, OrderDetail.OrderPackage orderPackage) {
            // Passes the order number and the package id to the logistics route.
            Flight.from(SaleOrderDetailActivity.this).to("order/viewLogistics").with("orderNo", orderNo).with("packageId", orderPackage.getPackageId()).start();
        }

        @Override
        public void onConfirmReceive(final String orderNo, final OrderDetail.OrderPackage orderPackage) {
            // Confirms first, then calls confirmReceipt for this package.
            new AlertDialogBuilder(SaleOrderDetailActivity.this)
                    .setMessage(R.string.msg_order_confirm)
                    .setDescription("收货前请仔细的检查商品")
                    .setPositiveButton(new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dialog) {
                            dialog.dismiss();
                            orderService.confirmReceipt(orderNo, orderPackage.getPackageId())
                                    .subscribe(new ResultCallback<String>() {
                                        @Override
                                        public void onSuccess(String message) {
                                            ToastUtils.showToastText(getApplicationContext(), message);
                                            // orderNo here is the method parameter, which shadows
                                            // the activity field; the receiver still reloads only
                                            // when it equals this page's orderNo.
                                            LocalBroadcastManager.getInstance(SaleOrderDetailActivity.this)
                                                    .sendBroadcast(new Intent("order_changed")
                                                            .putExtra("orderNo", orderNo));
                                        }

                                        @Override
                                        public void onFailure(ApiError error) {
                                            ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                                        }

                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            requestTracker.add("confirmReceive", disposable);
                                        }
                                    });
                        }
                    }).setNegativeButton(null).show();
        }

        @Override
        public void onApplyReturnGoods(String orderNo, OrderDetail.OrderPackage orderPackage) {
            // Opens the return route without passing the order number or the package.
            Flight.from(SaleOrderDetailActivity.this).to("returnGoods/apply").start();
        }

        @Override
        public void onEvaluatePackage(String orderNo, OrderDetail.OrderPackage orderPackage) {
            // Reads the activity's orderDetail field, not a parameter. A null entity opens the
            // order evaluation route with only the package id; otherwise the commit route also
            // gets the built entity.
            OrderEvaluateEntity entity = orderDetail.buildEvaluateEntity(orderPackage);
            if (entity == null) {
                Flight.from(SaleOrderDetailActivity.this)
                        .to("service/evaluate/order")
                        .with("packageId", orderPackage.getPackageId())
                        .start();
            } else {
                Flight.from(SaleOrderDetailActivity.this)
                        .to("service/evaluate/commit")
                        .with("packageId", orderPackage.getPackageId())
                        .with("info", entity)
                        .start();
            }
        }

        @Override
        public void onOrderCopyClick(final OrderDetail orderDetail) {
            DialogHelper.showAlert(SaleOrderDetailActivity.this, R.string.msg_order_delete, new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dialog) {
                    dialog.dismiss();
                    orderService.deleteOrder(orderDetail.getOrderNo())
                            .subscribe(new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    ToastUtils.showToastText(getApplicationContext(), message);
                                    // This broadcast carries no orderNo, so it reaches other
                                    // listeners but does not make this page reload; the page
                                    // closes instead.
                                    LocalBroadcastManager.getInstance(SaleOrderDetailActivity.this)
                                            .sendBroadcast(new Intent("order_changed"));
                                    finish();
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    requestTracker.add("onDelete", disposable);
                                }
                            });
                }
            }, null);
        }

        @Override
        public void onGoodsClick(OrderDetail.OrderGoods orderGoods) {
            // Only goods for which isFirst() is true open the goods detail; taps on others do
            // nothing.
            if (orderGoods.isFirst()) {
                Flight.from(SaleOrderDetailActivity.this)
                        .to("goods/detail")
                        .with("id", orderGoods.getGoodsId())
                        .start();
            }
        }

        @Override
        public void onBananaGiftClick(OrderDetail orderDetail) {
            ActivityStack.getInstance().getNavigator().open();
        }

        @Override
        public void onOnlineServiceClick(OrderDetail orderDetail) {
            Flight.from(SaleOrderDetailActivity.this)
                    .to("customerService")
                    .start();
        }

        @Override
        public void onPhoneServiceClick(OrderDetail orderDetail) {
            // Hands the order's service phone number to the dial route.
            Flight.from(SaleOrderDetailActivity.this)
                    .to("system/dial")
                    .with("tel", orderDetail.getServicePhone())
                    .start();
        }

        @Override
        public void onOrderRefresh(final OrderDetail orderDetail) {
            // Sends the remind request directly, with no confirmation dialog; both outcomes are
            // only toasted.
            orderService.remindOrder(orderDetail.getOrderNo())
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            ToastUtils.showToastText(SaleOrderDetailActivity.this, message);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            ToastUtils.showToastText(SaleOrderDetailActivity.this, error.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            requestTracker.add("remindOrder", disposable);
                        }
                    });
        }

        @Override
        public void onOrderClick(final OrderDetail orderDetail) {
            // Confirms first, then cancels through cancelOrder; success broadcasts order_changed
            // with this page's orderNo, which reloads the page.
            DialogHelper.showAlert(SaleOrderDetailActivity.this, R.string.msg_order_cancel, new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dialog) {
                    dialog.dismiss();
                    orderService.cancelOrder(orderDetail.getOrderNo())
                            .subscribe(new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    ToastUtils.showToastText(getApplicationContext(), message);
                                    LocalBroadcastManager.getInstance(SaleOrderDetailActivity.this).sendBroadcast(new Intent("order_changed").putExtra("orderNo", orderNo));
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    requestTracker.add("cancelOnNonpayment", disposable);
                                }
                            });
                }
            }, null);
        }

        @Override
        public void onPayPage(PayPageBO payPage) {
            // Hands the order's PayPageBO to the payment route unchanged.
            Flight.from(SaleOrderDetailActivity.this).to("pay/selectWay").with("info", payPage).start();
        }
    };

    /**
     * Ticks every 1000 ms. The first call creates the timer and its listener; later calls keep
     * them and only reset the duration before restarting.
     */
    void startCountDown(long countdown) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countdown, 1000);
            countDownTimer.setOnTimeCountListener(new CountDownTimer.OnTimeCountListener() {
                // mm:ss keeps only the minutes and seconds fields of the value read as a date;
                // with a whole-hour time zone offset, 125000 ms shows as 02:05.
                private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

                @Override
                public void onTick(long l) {
                    // Updates the bar button at index 2 each tick; the null check covers a bar
                    // that has no such button.
                    SmallActionButton button = bottomLayout.getButton(2);
                    if (button != null) {
                        button.setText(getString(R.string.sale_order_button_wait_pay, timeFormat.format(l)));
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            countDownTimer.setMillisInFuture(countdown);
        }
        // Stops a timer that is still running, so start begins again from the new duration instead
        // of overlapping the old countdown.
        if (!countDownTimer.isCancelled()) {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    void cancelCountDown() {
        // The null check is needed because the timer exists only after the first startCountDown.
        if (countDownTimer != null && !countDownTimer.isCancelled()) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears tracked requests and stops the countdown so neither keeps running after the
        // activity is gone.
        requestTracker.clear();
        cancelCountDown();
    }
}
