/*
 * Shows one sale order, fetched by the id passed in the launching intent, and offers the actions
 * its status allows. The page loads through the status layout's refresh listener, which fills the
 * address, the prices and the goods list, then rebuilds the bottom buttons from the status code.
 * For an unpaid order a countdown timer updates the pay button each second and, once time runs
 * out, turns the page to a closed state locally. Cancel, confirm-receive and delete requests
 * publish a change on the shared event bus, and this activity, registered on that bus, reloads or
 * closes when the change names its own order. Every request's disposable is kept in one container
 * keyed by action, so that onDestroy can dispose all of them along with the timer.
 */
package com.briraria.buy.module.order.sale.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.obbemex.shop.repository.data.SaleOrderDetailBean;
import com.obbemex.shop.repository.data.SaleOrderGoodsItemBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.aftermarket.commit.AfterMarketGoodsInfo;
import com.briraria.buy.module.backbuy.EditBackBuyBean;
import com.briraria.buy.module.evaluation.EvaluationGoodsBean;
import com.briraria.buy.module.im.IMService;
import com.briraria.buy.module.order.OrderAction;
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.OnFinishListener;
import com.briraria.buy.util.observer.OnSaleOrderChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FillDeliveryAddressView;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.appwidget.OrderActionLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Ticket;
import org.dalmemex.flight.function.Consumer;
import org.dalmemex.view.SimpleListView;

/**
 * 销售订单详情
 */

public class SaleOrderDetailActivity extends BaseV2Activity implements OnSaleOrderChangedListener, OnFinishListener, GoodsListAdapter.OnItemClickListener {
    /**
     * Wraps the content view, switching between the loading, failure and content states, and its
     * refresh request is what starts every load of the order.
     */
    private DefaultStatusLayout mStatusLayout;

    /**
     * Holds the disposables of the requests made here under fixed keys ("list", "cancelOrder" and
     * so on), so onDestroy can release all of them in one call.
     */
    private CombineDisposable combineDisposable;

    private TextView actionCustomerServiceOnline;
    private TextView actionCustomerServicePhone;
    private FillDeliveryAddressView mDeliveryAddressView;
    private TextView tvOrderNo;
    private TextView tvStatus;
    private SimpleListView lvGoods;

    private TextView tvOrderTime;
    private TextView tvPayWay;
    private TextView tvGoodsTotalPrice;
    private TextView tvTransFee;
    private TextView tvFreePrice;
    private TextView tvTotalPrice;

    private OrderActionLayout orderActionLayout;

    /**
     * Read from the "orderId" extra; used for every request and compared with the id carried by
     * order-change events.
     */
    private String orderId;

    private GoodsListAdapter mGoodsListAdapter;

    /**
     * Latest order returned by the server, null until the first load succeeds. The bottom buttons
     * are built only after it is set, so the action handlers that read it run after a load.
     */
    private SaleOrderDetailBean saleOrderDetailBean;

    /**
     * Countdown for the pay button; null when no countdown exists or after it has finished.
     */
    private CompatCountDownTimer mTimer;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Read before the views exist because the first refresh, started from onViewCreated, needs
        // it.
        orderId = getIntent().getStringExtra("orderId");
        combineDisposable = new CombineDisposable();
        // Registered here and unregistered in onDestroy, so order-change and finish events reach
        // this screen for its whole life.
        SimpleEventBus.getInstance().register(this);
    }

    @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        mDeliveryAddressView = (FillDeliveryAddressView) findViewById(R.id.mDeliveryAddressView);
        actionCustomerServiceOnline = (TextView) findViewById(R.id.action_customer_service_online);
        actionCustomerServicePhone = (TextView) findViewById(R.id.action_customer_service_phone);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        lvGoods = (SimpleListView) findViewById(R.id.lv_goods);

        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        tvGoodsTotalPrice = (TextView) findViewById(R.id.tv_goods_total_price);
        tvTransFee = (TextView) findViewById(R.id.tv_trans_fee);
        tvFreePrice = (TextView) findViewById(R.id.tv_free_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

        orderActionLayout = (OrderActionLayout) findViewById(R.id.container_order_action);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_sale_order_detail;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mStatusLayout.setContentView(findViewById(R.id.mContentView));

        mDeliveryAddressView.setType(0);

        // The adapter calls back into this activity for item clicks and after-market requests.
        mGoodsListAdapter = new GoodsListAdapter();
        lvGoods.setAdapter(mGoodsListAdapter);
        mGoodsListAdapter.setOnItemClickListener(this);
        setOnPageRefreshListener();
        setOnCustomerServiceTimeClickListener();
        setOnCustomerServicePhoneClickListener();
        // Maps each action code on the bottom bar to its handler; codes not listed are ignored.
        orderActionLayout.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
            @Override
            public void onActionClick(int action) {
                if (action == OrderAction.CANCEL) {
                    onCancelOrder();
                } else if (action == OrderAction.PAY) {
                    onPayOrder();
                } else if (action == OrderAction.VIEW_LOGISTICS) {
                    onViewLogistics();
                } else if (action == OrderAction.CONFIRM_RECEIVE) {
                    onConfirmReceive();
                } else if (action == OrderAction.EVALUATION) {
                    onEvaluation();
                } else if (action == OrderAction.DELETE) {
                    onDeleteOrder();
                } else if (action == OrderAction.VIEW_REFUND) {
                    onViewRefund();
                } else if (action == OrderAction.APPLY_BACK_BUY) {
                    onBuyBack();
                }
            }
        });
        // Requests a refresh, which the listener set above answers by loading the order.
        mStatusLayout.notifyRefresh();
    }

    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // An old countdown would keep writing into a pay button that the reload is about
                // to replace, so it is stopped first.
                if(mTimer != null){
                    mTimer.cancel();
                }
                HttpHandler.create(RemoteOrderRepository.class)
                        .getSaleOrderDetail(ServerField.getAuthorizationHeader(), orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SaleOrderDetailBean>() {
                            @Override
                            public void onSuccess(SaleOrderDetailBean saleOrderDetailBean) {
                                // Stored before the views are filled, because updateBottomButton,
                                // the timer and the action handlers all read this field.
                                SaleOrderDetailActivity.this.saleOrderDetailBean = saleOrderDetailBean;
                                mDeliveryAddressView.setContentText(saleOrderDetailBean.getReceiver(),
                                        saleOrderDetailBean.getReceiver_phone(),
                                        saleOrderDetailBean.getAddress());
                                tvOrderNo.setText(getString(R.string.format_order_no_colon,saleOrderDetailBean.getOrder_no()));
                                tvStatus.setText(saleOrderDetailBean.getStatus_str());
                                tvOrderTime.setText(saleOrderDetailBean.getCreate_time());
                                tvPayWay.setText(saleOrderDetailBean.getPayment_mode());

                                // Starting at scale 2 keeps two decimals in the sum: adding "12.5"
                                // and "3.00" gives 12.50 and then 15.50, and an empty goods list
                                // shows 0.00.
                                BigDecimal total = new BigDecimal("0.00");

                                for (SaleOrderGoodsItemBean goodsItemBean : saleOrderDetailBean.getGoodsList()) {
                                    total = total.add(new BigDecimal(goodsItemBean.getBuy_total()));
                                }

                                tvGoodsTotalPrice.setText(StringFormat.chinaMoney(total.toString()));
                                tvTransFee.setText(StringFormat.chinaMoney(saleOrderDetailBean.getTrans_fee()));
                                // The discount is formatted as money first and then passed through
                                // subPrice for display.
                                tvFreePrice.setText(StringFormat.subPrice(StringFormat.chinaMoney(saleOrderDetailBean.getFree_price())));
                                tvTotalPrice.setText(StringFormat.chinaMoney(new BigDecimal(saleOrderDetailBean.getTotal_price()).toString()));

                                int status = saleOrderDetailBean.getStatus();
                                // After-market entries are enabled only when the status is 2 or 3
                                // and the server's after-service flag is true; the buy-back flag
                                // is passed on as is.
                                mGoodsListAdapter.setList(saleOrderDetailBean.getGoodsList(), (status == 2 || status == 3)
                                        && ServerField.booleanValue(saleOrderDetailBean.getIs_after_service()),ServerField.booleanValue(saleOrderDetailBean.getIs_buy_back()));

                                updateBottomButton(saleOrderDetailBean);

                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // On failure the content stays hidden behind the failure state and
                                // the stored order is left unchanged.
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Kept under the "list" key so an in-flight load is disposed with
                                // the activity.
                                combineDisposable.addDisposable("list", disposable);

                            }
                        });

            }
        });
    }

    @Override
    public void onApplyAfterMarket(int position) {
        // An item already marked as refunded only shows a hint; otherwise its picture, name,
        // properties, unit price, quantity and id go to the after-market form.
        SaleOrderGoodsItemBean goodsItemBean = mGoodsListAdapter.getItem(position);
        if (ServerField.booleanValue(goodsItemBean.getIs_refund())) {
            GlobalToast.show(R.string.tip_aftermarket_applied);
        } else {
            // Launched with request code 1, which onActivityResult watches so that a result of 200
            // reloads the order.
            Flight.with(SaleOrderDetailActivity.this)
                    .path("/afterMarket/commit")
                    .withSerializable("goodsInfo", new AfterMarketGoodsInfo(goodsItemBean.getGoods_pic(),
                            goodsItemBean.getGoods_name(),
                            goodsItemBean.getGoods_propertys(),
                            goodsItemBean.getUnivalent(), goodsItemBean.getBuy_quantity(), goodsItemBean.getId()))
                    .out(1);
        }
    }

    /**
     * Buy-back is refused while the order's after-service flag is set. With exactly one goods item
     * the edit form opens directly for it; with any other count the user first picks from the
     * whole list, sent together with the order number.
     */
    private void onBuyBack() {
        if (ServerField.booleanValue(saleOrderDetailBean.getIs_after_service())) {
            GlobalToast.show(R.string.tip_apply_back_condition);
        } else {
            List<SaleOrderGoodsItemBean> list = saleOrderDetailBean.getGoodsList();
            if (CollectionUtils.listSize(list) == 1){
                Flight.with(this)
                        .path("/order/buyback/edit")
                        .withSerializable("applyGoods", EditBackBuyBean.covert(list.get(0)))
                        .out();
            }else{
                Flight.with(this)
                        .path("/order/buyback/goods_list")
                        .withString("orderNo",saleOrderDetailBean.getOrder_no())
                        .withSerializable("goodsList", (Serializable) saleOrderDetailBean.getGoodsList())
                        .out();
            }
        }
    }

    private void setOnCustomerServiceTimeClickListener() {
        actionCustomerServiceOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen with agent, queue and visitor identities built by
                // IMService and the nickname display turned on.
                Flight.with(SaleOrderDetailActivity.this)
                        .path("/im/chat")
                        .withParcelable("extra_agent_info", IMService.createAgentIdentity(""))
                        .withParcelable("extra_queue_info", IMService.createQueueIdentityInfo(null))
                        .withParcelable("extra_visitor_info", IMService.createVisitorInfo())
                        .withBoolean("extra_show_nick", true)
                        .out();
            }
        });
    }

    private void setOnCustomerServicePhoneClickListener() {
        actionCustomerServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The number is put into the "tel" query of the dial route path.
               Flight.with(SaleOrderDetailActivity.this)
                       .path(String.format("/system/dial?tel=%s", "12345678900"))
                       .out();
            }
        });
    }


    /**
     * Asks for confirmation first; on success it shows a toast and publishes status 0 for this
     * order, which brings the event back to onSaleOrderChanged and reloads the page.
     */
    private void onCancelOrder() {
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_cancel_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        HttpHandler.create(RemoteOrderRepository.class)
                                .cancelSaleOrder(ServerField.getAuthorizationHeader(), orderId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        GlobalToast.show(R.string.msg_success_cancel);
                                        SimpleEventBus.getInstance().notifySaleOrderChanged(orderId, 0);
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("cancelOrder", disposable);
                                    }
                                });
                        // The dialog closes as soon as the request starts; the outcome arrives
                        // later as a toast.
                        dialog.dismiss();
                    }
                }).show();
    }

    private void onPayOrder() {
        // The pay screen gets both the order number and the id, with the "isTemp" flag set to
        // true.
        Flight.with(this)
                .path("/pay/sale")
                .withString("orderNo", saleOrderDetailBean.getOrder_no())
                .withString("orderId", orderId)
                .withBoolean("isTemp", true)
                .out();
    }

    private void onViewLogistics() {
        // Type "0" is sent as a string along with the order id.
        Flight.with(this)
                .path("/order/logistics")
                .withString("orderId", String.valueOf(orderId))
                .withString("type", "0")
                .out();

    }

    /**
     * Same flow as cancelling, but a success publishes status 3, which again reloads this page
     * through onSaleOrderChanged.
     */
    private void onConfirmReceive() {
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_confirm_receive)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        HttpHandler.create(RemoteOrderRepository.class)
                                .confirmSaleOrder(ServerField.getAuthorizationHeader(), orderId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        GlobalToast.show(R.string.msg_success_confirm_receive);
                                        SimpleEventBus.getInstance().notifySaleOrderChanged(orderId, 3);
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("onConfirmReceive", disposable);
                                    }
                                });
                        dialog.dismiss();
                    }
                }).show();

    }

    private void onEvaluation() {
        Flight.with(this)
                .path("/evaluation/edit")
                .withInt("type", 1)
                .withString("orderId", orderId)
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket ticket) {

                        ArrayList<EvaluationGoodsBean> list = new ArrayList<>();
                        for (SaleOrderGoodsItemBean saleOrderGoodsItemBean : saleOrderDetailBean.getGoodsList()) {
                            list.add(new EvaluationGoodsBean(saleOrderGoodsItemBean.getGoods_pic(),
                                    saleOrderGoodsItemBean.getGoods_name(),
                                    saleOrderGoodsItemBean.getId(),
                                    saleOrderGoodsItemBean.getGoods_propertys(),
                                    saleOrderGoodsItemBean.getUnivalent(),
                                    saleOrderGoodsItemBean.getBuy_quantity(),
                                    1));
                        }
                        ticket.withSerializable("goodsList", list);
                    }
                })
                .out();
    }

    /**
     * No success toast here: the published status 5 makes onSaleOrderChanged close the activity.
     */
    private void onDeleteOrder() {
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_delete_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        HttpHandler.create(RemoteOrderRepository.class)
                                .deleteSaleOrder(ServerField.getAuthorizationHeader(), orderId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        SimpleEventBus.getInstance().notifySaleOrderChanged(orderId, 5);
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("onDeleteOrder", disposable);
                                    }
                                });
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Runs without a confirmation dialog and shows the server's refund text in a toast.
     */
    private void onViewRefund() {
        HttpHandler.create(RemoteOrderRepository.class)
                .checkRefund(ServerField.getAuthorizationHeader(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<LookRefoundBean>() {
                    @Override
                    public void onSuccess(LookRefoundBean lookRefoundBean) {
                        GlobalToast.show(lookRefoundBean.getRefundStr());
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("onViewRefund", disposable);
                    }
                });
    }

    @Override
    public void onGoodsItemClick(int position) {

        // Positions come from the list the adapter was given, which is the loaded order's goods
        // list.
        SaleOrderGoodsItemBean bean = saleOrderDetailBean.getGoodsList().get(position);
        Flight.with(this)
                .path("/goods/home")
                .withString("goodsId", bean.getGoods_id())
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket ticket) {
                        // The goods page receives type 5 when the order's goods area is 1, and
                        // type 1 for any other area.
                        if (saleOrderDetailBean.getGoods_area() == 1) {
                            ticket.withInt("type", 5);
                        } else {
                            ticket.withInt("type", 1);
                        }
                    }
                })
                .out();

    }


    /**
     * Clears the bar and adds the buttons for the status code; a status outside 0 to 6 leaves it
     * empty. Any running countdown is cancelled first, because for status 0 it is replaced by a
     * new one.
     */
    private void updateBottomButton(SaleOrderDetailBean saleOrderDetailBean) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        orderActionLayout.clear();
        switch (saleOrderDetailBean.getStatus()) {
            case 0:
                // Stamps the local monotonic clock at load time, so the server's remaining time
                // can later be reduced by what has passed on the device, even if the device clock
                // is changed.
                saleOrderDetailBean.setElapsedRealtime(SystemClock.elapsedRealtime());
                orderActionLayout.addActionDefaultButton(OrderAction.CANCEL, getString(R.string.cancel_order));
                addPayButton(saleOrderDetailBean);
                break;
            case 1:
                orderActionLayout.addActionDefaultButton(OrderAction.CANCEL, getString(R.string.cancel_order));
                orderActionLayout.addActionAttractiveButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                break;
            case 2:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                orderActionLayout.addActionAttractiveButton(OrderAction.CONFIRM_RECEIVE, getString(R.string.confirm_receive));
                break;
            case 3:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                orderActionLayout.addActionAttractiveButton(OrderAction.EVALUATION, getString(R.string.evaluation));
                // Statuses 3 and 4 add the buy-back button only when the server's buy-back flag is
                // true.
                if (ServerField.booleanValue(saleOrderDetailBean.getIs_buy_back())){
                    orderActionLayout.addActionAttractiveButton(OrderAction.APPLY_BACK_BUY,getString(R.string.apply_back_buy));
                }
                break;
            case 4:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                if (ServerField.booleanValue(saleOrderDetailBean.getIs_buy_back())){
                    orderActionLayout.addActionAttractiveButton(OrderAction.APPLY_BACK_BUY,getString(R.string.apply_back_buy));
                }
                break;
            case 5:
                orderActionLayout.addActionDefaultButton(OrderAction.DELETE, getString(R.string.delete_order));
                break;
            case 6:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_REFUND, getString(R.string.view_refund));
                break;
        }
    }

    /**
     * Remaining milliseconds are the server's diff time minus the device time elapsed since the
     * load stamp: with a diff time of 90000 and 200 ms elapsed, 89800 remains and the button reads
     * 01:29.
     */
    private void addPayButton(SaleOrderDetailBean order) {
        long leftTime = order.getDiff_time() - (SystemClock.elapsedRealtime() - order.getElapsedRealtime());
        // With 800 ms or less left no countdown is started and the order goes straight to the
        // expiry check.
        if (leftTime > 800) {
            // The time left is a duration, so it is formatted in UTC, not the device zone.
            final SimpleDateFormat payTimeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            payTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The button is added before the listener below is created, because that listener
            // looks it up by action code 1 once, when it is built.
            orderActionLayout.addActionAttractiveButton(1, getString(R.string.format_pay_time, payTimeFormat.format(leftTime)));
            // Counts down from the remaining time in one-second ticks; each tick reformats the
            // label with the same UTC formatter.
            mTimer = new CompatCountDownTimer(leftTime, 1000);
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {

                private SimpleDateFormat formatter = payTimeFormat;
                private TextView tvPay = (TextView) orderActionLayout.getButtonBy(1);

                @Override
                public void onFinish() {
                    // Cleared before changePayStatus so later code sees that no countdown is
                    // running.
                    mTimer = null;
                    changePayStatus();
                }

                @Override
                public void onTick(long leftTime) {
                    tvPay.setText(getString(R.string.format_pay_time, formatter.format(leftTime)));
                }
            });
            mTimer.start();
        } else {
            changePayStatus();
        }
    }


    @Override
    public void onSaleOrderChanged(String orderNo, int status) {
        // Events for other orders are ignored. Status 5 closes the page and every other status
        // reloads it.
        if (orderId.equals(orderNo)) {
            if (status == 5) {
                finish();
            } else {
                if (status == 0 || status == 3) {
                    mStatusLayout.notifyRefresh();
                } else {
                    mStatusLayout.notifyRefresh();
                }
            }

        }
    }

    @Override
    public void onFinish(String path) {
        // Closes only when the broadcast path names this detail route.
        if ("/order/sale/detail".equals(path)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 (the after-market form) with result 200 triggers a reload; any other
        // result goes to the base class.
        if (requestCode == 1 && resultCode == 200) {
            mStatusLayout.notifyRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Recomputes the remaining time instead of trusting the timer, and switches to the closed
     * state only if the order is still at status 0 with under 1500 ms left. It updates the stored
     * bean and the views locally without a server call, and the next reload brings the server's
     * state back.
     */
    private void changePayStatus() {
        if (saleOrderDetailBean.getStatus() == 0) {
            long leftTime = saleOrderDetailBean.getDiff_time() - (SystemClock.elapsedRealtime() - saleOrderDetailBean.getElapsedRealtime());
            // The 1500 ms margin sits above the 800 ms cutoff in addPayButton, so an order that
            // skipped the countdown always passes this check.
            if (leftTime < 1500) {
                saleOrderDetailBean.setStatus(5);
                saleOrderDetailBean.setStatus_str("交易关闭");
                tvStatus.setText(saleOrderDetailBean.getStatus_str());
                orderActionLayout.clear();
                orderActionLayout.addActionDefaultButton(5, getString(R.string.delete_order));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every tracked request so no callback touches views after destruction, then
        // stops the timer and leaves the event bus.
        DisposableUtils.dispose(combineDisposable);
        if (mTimer != null) {
            mTimer.cancel();
        }
        SimpleEventBus.getInstance().unregister(this);
    }
}
