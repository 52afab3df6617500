/*
 * Shows one rental order, loaded by the id passed in the launching intent, and offers the actions
 * its status allows. Each load goes through the status layout's refresh listener, which fetches
 * the detail, fills the goods, rent, deposit and address views, stamps the bean with the
 * elapsed-realtime clock and rebuilds the bottom action bar from the numeric status. Bottom
 * actions open dialogs, route to other screens through Flight paths, or call repository endpoints.
 * A successful cancel or delete is broadcast on SimpleEventBus, which this activity also listens
 * to, so a cancel reloads the page and a delete closes it. An unpaid order (status 0) gets a pay
 * countdown; when it expires the order is shown locally as closed, and onDestroy releases the
 * timer, the request subscriptions and the event bus registration.
 */
package com.briraria.buy.module.order.rent.detail;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.evaluation.EvaluationGoodsBean;
import com.briraria.buy.module.im.IMService;
import com.briraria.buy.module.order.OrderAction;
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.OnRentOrderChangedListener;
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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Ticket;
import org.dalmemex.flight.function.Consumer;

/**
 * Listens for rent order change events so that actions taken here, or elsewhere for the same
 * order, either reload this page or close it.
 */
public class RentOrderDetailActivity extends BaseV2Activity implements OnRentOrderChangedListener {
    private DefaultStatusLayout mStatusLayout;

    private FillDeliveryAddressView mDeliveryAddressView;

    /**
     * Id of the order read from the "orderId" intent extra; used for the fetch and to match
     * incoming change events, while the action requests use the id returned in the loaded bean.
     */
    private String orderId;

    private View tipHeader;

    private TextView tvOrderNo;
    private TextView tvStatus;
    private ImageView ivGoodsPic;
    private TextView tvGoodsSku;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;

    private TextView tvQuantity;

    private ViewGroup containerRent;
    private TextView tvEndPayWay;
    private TextView tvBeginRentTime;
    private TextView tvEndRentTime;
    private TextView tvRentDays;
    private TextView tvRentMoney;
    private TextView tvPreferential;
    private TextView tvRentTotalMoney;

    private View labelPreferential;

    private ViewGroup actionRentDetail;

    private TextView tvOrderTime;
    private TextView tvBeginPayWay;
    private TextView tvDeposit;
    private TextView tvFreight;
    private TextView tvDepositTotal;

    private TextView actionCustomerServiceOnline;
    private TextView actionCustomerServicePhone;

    private OrderActionLayout orderActionLayout;

    /**
     * Bean from the most recent successful load; every action handler reads the order's id, status
     * and goods from it, and the pay countdown changes its status in place when time runs out.
     */
    private RentOrderDetailBean mData;
    private TextView tvMinRentPrice;

    private TextView tvLabelDepositPreferential;

    /**
     * Pay countdown for an unpaid order; it is cancelled before each reload, each rebuild of the
     * action bar and on destroy, so no more than one ticks against the current data.
     */
    private CompatCountDownTimer mTimer;

    /**
     * Subscription of the most recent detail, cancel or delete request; each new request replaces
     * it, and onDestroy disposes whichever one it holds last.
     */
    private Disposable mDisposable;
    /**
     * Keyed container for the refund check subscription, disposed together in onDestroy.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_rent_order_detail;
    }

    /**
     * Looks up every view this screen fills; it must run before onViewCreated, which wires
     * listeners onto these fields.
     */
    @Override
    protected void bindView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mDeliveryAddressView = findViewById(R.id.mDeliveryAddressView);
        tipHeader = findViewById(R.id.tip_header);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvStatus = findViewById(R.id.tv_status);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        tvGoodsSku = findViewById(R.id.tv_goods_sku);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);

        tvQuantity = findViewById(R.id.tv_quantity);

        containerRent = findViewById(R.id.container_rent);
        tvEndPayWay = findViewById(R.id.tv_end_pay_way);
        tvBeginRentTime = findViewById(R.id.tv_begin_rent_time);
        tvEndRentTime = findViewById(R.id.tv_end_rent_time);
        tvRentDays = findViewById(R.id.tv_rent_days);
        tvRentMoney = findViewById(R.id.tv_rent_money);
        tvPreferential = findViewById(R.id.tv_preferential);
        tvRentTotalMoney = findViewById(R.id.tv_rent_total_money);

        actionRentDetail = findViewById(R.id.action_rent_detail);

        tvOrderTime = findViewById(R.id.tv_order_time);
        tvBeginPayWay = findViewById(R.id.tv_begin_pay_way);
        tvDeposit = findViewById(R.id.tv_deposit);
        tvFreight = findViewById(R.id.tv_freight);
        tvDepositTotal = findViewById(R.id.tv_deposit_total);

        actionCustomerServiceOnline = findViewById(R.id.action_customer_service_online);
        actionCustomerServicePhone = findViewById(R.id.action_customer_service_phone);

        orderActionLayout = findViewById(R.id.container_order_action);

        tvMinRentPrice = findViewById(R.id.tv_min_rent_price);

        tvLabelDepositPreferential = findViewById(R.id.tv_label_deposit_preferential);

        labelPreferential = findViewById(R.id.tv_label_preferential);

    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // The id must be read here, before the first load and before any change event is compared
        // against it.
        orderId = getIntent().getStringExtra("orderId");
        // Registered before the page loads so change events sent by this screen's own cancel and
        // delete reach onRentOrderChanged; the matching unregister is in onDestroy.
        SimpleEventBus.getInstance().register(this);

        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Hands the content view to the status layout, which switches between it and the loading
        // and failure states through notifyRefresh, notifySuccess and notifyFailure.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        // The rent detail row stays hidden; nothing in this class makes it visible again.
        actionRentDetail.setVisibility(View.GONE);
        mDeliveryAddressView.setType(0);

        setOnPageRefreshListener();
        setOnCustomerServiceTimeClickListener();
        setOnCustomerServicePhoneClickListener();
        setOnRentMoneyDetailClickListener();
        setOnGoodsClickListener();

        // Maps the action id of a tapped bottom button to its handler; an id with no branch here,
        // such as the ones given to the pay countdown button and the expired-order button, does
        // nothing.
        orderActionLayout.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
            @Override
            public void onActionClick(int action) {
                if (action == OrderAction.VIEW_LOGISTICS) {
                    onViewLogisticsClick();
                } else if (action == OrderAction.CANCEL) {
                    onCancelClick();
                } else if (action == OrderAction.DELETE) {
                    onDeleteClick();
                } else if (action == OrderAction.PAY) {
                    onPayClick();
                } else if (action == OrderAction.COMPLETE_RENT) {
                    onEndRentClick();
                } else if (action == OrderAction.EVALUATION) {
                    onEvaluateClick();
                } else if (action == OrderAction.VIEW_REFUND) {
                    onViewRefund();
                }
            }
        });

        // The first load runs through the page refresh listener registered above, so the listeners
        // must be in place before this call.
        mStatusLayout.notifyRefresh();
    }

    void onReturnStatusClick() {

    }

    /**
     * Registers the single load path, used for the first load, for manual refresh and for reloads
     * triggered by change events.
     */
    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Stops a countdown left over from the previous data before the new detail
                // arrives.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // The request runs on the IO scheduler and delivers its result on the main thread,
                // so the callbacks below can touch views directly.
                HttpHandler.create(RemoteOrderRepository.class)
                        .getRentOrderDetail(ServerField.getAuthorizationHeader(),
                                orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RentOrderDetailBean>() {
                            @Override
                            public void onSuccess(RentOrderDetailBean data) {
                                // Stored before any view is filled, because updateBottomAction and
                                // the stamp below read it through the same bean instance.
                                mData = data;

                                // statuses 3..6 show the rent period block
                                switch (data.getStatus()) {
                                    // For these statuses the rent block is filled; every other
                                    // status hides the block and the tip header.
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        tvEndPayWay.setText("-");
                                        tvBeginRentTime.setText(data.getRent_start_time());
                                        tvEndRentTime.setText(data.getRent_end_time());
                                        tvRentDays.setText(getString(R.string.format_day, String.valueOf(data.getNormal_rent_days())));
                                        // Rent before discount is rent days times the order's unit
                                        // price, computed in BigDecimal so no rounding creeps in,
                                        // for example 3 days at "12.50" gives "37.50".
                                        tvRentMoney.setText(StringFormat.chinaMoney(new BigDecimal(String.valueOf(data.getNormal_rent_days())).multiply(new BigDecimal(data.getUnivalent())).toString()));
                                        tvRentTotalMoney.setText(StringFormat.chinaMoney(data.getTotal_price()));
                                        containerRent.setVisibility(View.VISIBLE);
                                        // The minimum rent price line appears only when the rent
                                        // days do not exceed the minimum, for example 5 days
                                        // against a 7 day minimum shows it, while 8 days hides it.
                                        if (data.getNormal_rent_days() > data.getMin_rent_day()) {
                                            tvMinRentPrice.setVisibility(View.GONE);
                                        } else {
                                            tvMinRentPrice.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    default:
                                        tipHeader.setSelected(false);
                                        tipHeader.setVisibility(View.GONE);
                                        containerRent.setVisibility(View.GONE);
                                }
                                // Only status 3 can show the tip header, in selected state, using
                                // the same days-versus-minimum rule as the line above; for
                                // statuses 4 to 6 it keeps whatever state it had.
                                if (data.getStatus() == 3) {
                                    if (data.getNormal_rent_days() > data.getMin_rent_day()) {
                                        tipHeader.setSelected(false);
                                        tipHeader.setVisibility(View.GONE);
                                    } else {
                                        tipHeader.setSelected(true);
                                        tipHeader.setVisibility(View.VISIBLE);
                                    }

                                }

                                // The address block is filled for every status, including ones
                                // without a rent block.
                                mDeliveryAddressView.setContentText(data.getReceiver(),
                                        data.getReceiver_phone(), data.getAddress());

                                tvOrderNo.setText(getString(R.string.format_order_no_colon, data.getOrder_no()));
                                // When the order is flagged as a sales return, a fixed string
                                // resource replaces the status text sent by the server.
                                if (ServerField.booleanValue(data.getIf_sales_return())) {
                                    tvStatus.setText(R.string.experiencing);
                                } else {
                                    tvStatus.setText(data.getStatus_str());

                                }

                                // Only the first goods item is displayed; the goods click handler
                                // also reads item 0.
                                RentOrderDetailBean.GoodsItemBean goodsItem = data.getGoods_list().get(0);
                                Glide.with(RentOrderDetailActivity.this)
                                        .load(goodsItem.getGoods_pic())
                                        .apply(GlideUtils.primaryOptions())
                                        .into(ivGoodsPic);

                                tvGoodsName.setText(goodsItem.getGoods_name());
                                tvGoodsSku.setText(goodsItem.getGoods_propertys());
                                // The per-day price shown here comes from the goods item, while
                                // the rent and minimum price lines use the order-level unit price.
                                tvGoodsPrice.setText(getString(R.string.format_price_per_day, StringFormat.chinaMoney(goodsItem.getUnivalent())));
                                tvDeposit.setText(StringFormat.chinaMoney(goodsItem.getDeposit()));
                                // A missing discount or one equal to zero hides its label;
                                // compareTo ignores scale, so "0", "0.0" and "0.00" are all
                                // treated as zero.
                                if (TextUtils.isEmpty(data.getFree_price()) || new BigDecimal(data.getFree_price()).compareTo(new BigDecimal("0.00")) == 0) {
                                    tvPreferential.setText(StringFormat.chinaMoney("0.00"));
                                    labelPreferential.setVisibility(View.GONE);
                                } else {
                                    tvPreferential.setText(StringFormat.chinaMoney(data.getFree_price()));
                                    labelPreferential.setVisibility(View.VISIBLE);
                                }

                                tvOrderTime.setText(data.getCreate_time());
                                tvFreight.setText(StringFormat.chinaMoney(data.getTrans_fee()));
                                tvDepositTotal.setText(StringFormat.chinaMoney(data.getTmp_total_price()));
                                // Records when the remaining pay time was received; it has to be
                                // set before updateBottomAction, because the countdown subtracts
                                // the time elapsed since this stamp from the server's diff_time.
                                mData.setElapsedRealtime(SystemClock.elapsedRealtime());

                                // Rebuilds the bottom buttons and, for status 0, starts the pay
                                // countdown.
                                updateBottomAction(data);

                                tvQuantity.setText(getString(R.string.format_quantity, String.valueOf(goodsItem.getBuy_quantity())));
                                tvBeginPayWay.setText(data.getPayment_mode());

                                // Minimum rent price is the minimum days times the order unit
                                // price, for example 7 days at "10.00" gives "70.00".
                                tvMinRentPrice.setText(getString(R.string.format_min_rent_price, new BigDecimal(data.getMin_rent_day()).multiply(new BigDecimal(data.getUnivalent())).toString()));


                                // Runs after the action bar and tip header were set up above, so
                                // for a sales return order it overrides them and hides both.
                                if (ServerField.booleanValue(data.getIf_sales_return())) {
                                    orderActionLayout.setVisibility(View.GONE);
                                    tipHeader.setVisibility(View.GONE);
                                    tipHeader.setSelected(false);

                                }
                                // Switches the status layout to the content view only after every
                                // field is filled.
                                mStatusLayout.notifySuccess();


                            }

                            @Override
                            public void onFailure(FailureBean error) {
                                // Shows the failure state along with a toast; the fields keep
                                // whatever an earlier load put into them.
                                mStatusLayout.notifyFailure();
                                GlobalToast.show(error.failureMessage(getApplicationContext()));

                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Kept so onDestroy can stop the request if the screen closes
                                // before the response arrives.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    void onSettleClick() {

    }

    private void setOnRentMoneyDetailClickListener() {
        actionRentDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setOnCustomerServiceTimeClickListener() {
        actionCustomerServiceOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app chat screen with agent, queue and visitor identities and with
                // nicknames shown.
                Flight.with(RentOrderDetailActivity.this)
                        .path("/im/chat")
                        .withParcelable("extra_agent_info", IMService.createAgentIdentity(""))
                        .withParcelable("extra_queue_info", IMService.createQueueIdentityInfo(""))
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
                // Opens the dial route with a fixed number passed as the tel parameter.
                Flight.with(RentOrderDetailActivity.this)
                        .path(String.format("/system/dial?tel=%s", "10000000000"))
                        .out();
            }
        });
    }

    /**
     * Asks for confirmation and then sends the cancel request for the loaded order.
     */
    void onCancelClick() {
        new DialogFactory.AlertBuilder(RentOrderDetailActivity.this)
                .setMessage(R.string.tip_question_cancel_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // The confirm dialog is closed first so the loading dialog shown in
                        // onStart is not stacked behind it.
                        dialog.dismiss();
                        HttpHandler.create(RemoteOrderRepository.class)
                                .cancelRentOrder(ServerField.getAuthorizationHeader(),
                                        mData.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        GlobalToast.show(R.string.msg_success_cancel);
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);
                                        // Broadcasting status 0 for this order makes
                                        // onRentOrderChanged reload this page, and any other
                                        // listener can update its own copy of the order.
                                        SimpleEventBus.getInstance().notifyRentOrderChanged(orderId, 0);
                                    }

                                    @Override
                                    public void onFailure(FailureBean error) {
                                        GlobalToast.show(error.failureMessage(getApplicationContext()));
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);

                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        mDisposable = disposable;
                                        // The loading dialog opens when the subscription starts
                                        // and is closed in both the success and the failure
                                        // callback.
                                        DialogFactory.showLoadingDialog(RentOrderDetailActivity.this, null);
                                    }
                                });


                    }
                })
                .show();
    }

    void onPayClick() {

        // Sends the loaded order's id and number to the rent pay screen with type 0 and the isTemp
        // flag set.
        Flight.with(RentOrderDetailActivity.this)
                .path("/pay/rent")
                .withInt("type", 0)
                .withString("orderId", mData.getId())
                .withString("orderNo", mData.getOrder_no())
                .withBoolean("isTemp", true)
                .out();


    }

    /**
     * Opens logistics for the loaded order; the consumer adds the type extra just before the route
     * is sent.
     */
    void onViewLogisticsClick() {

        Flight.with(this)
                .path("/order/logistics")
                .withString("orderId", mData.getId())
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket ticket) {
                        // Statuses 4, 5 and 6 send type "4"; every other status, including 2 and
                        // 3, sends type "1".
                        if (mData.getStatus() == 4
                                || mData.getStatus() == 5
                                || mData.getStatus() == 6
                                ) {
                            ticket.withString("type", "4");
                        } else {
                            ticket.withString("type", "1");
                        }

                    }
                }).out();
    }


    /**
     * Confirms ending the rent, with a message chosen from the rent days, and on confirm opens the
     * rent completion screen; this call itself sends no request.
     */
    void onEndRentClick() {
        new DialogFactory.AlertBuilder(RentOrderDetailActivity.this)
                .andThen(new DialogFactory.DialogConsumer<DialogFactory.AlertBuilder>() {
                    @Override
                    public void accept(DialogFactory.AlertBuilder builder) {
                        // The minimum-rent warning appears only when the rent days are strictly
                        // below the minimum, for example 6 against 7; at exactly 7 the plain
                        // completion question is asked.
                        if (mData.getNormal_rent_days() < mData.getMin_rent_day()) {
                            builder.setMessage(R.string.tip_discontent_min_rent_time);
                        } else {
                            builder.setMessage(R.string.tip_question_complete_rent);
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // Navigation is started before the dialog is dismissed; choosing
                        // let-me-think just closes the dialog.
                        Flight.with(RentOrderDetailActivity.this)
                                .path("/order/rent/complete")
                                .withString("orderId", mData.getId())
                                .out();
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

    /**
     * Opens the evaluation editor with the intent's order id and a list built from every goods
     * item of the loaded order.
     */
    void onEvaluateClick() {
        Flight.with(this)
                .path("/evaluation/edit")
                .withInt("type", 0)
                .withString("orderId", orderId)
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket ticket) {
                        // Each goods item becomes one evaluation entry holding picture, name, item
                        // id, properties, unit price and quantity, with 0 as the last argument;
                        // the list is passed as a Serializable extra.
                        ArrayList<EvaluationGoodsBean> evaluationGoodList = new ArrayList<>();
                        for (RentOrderDetailBean.GoodsItemBean goods : mData.getGoods_list()) {
                            evaluationGoodList.add(new EvaluationGoodsBean(goods.getGoods_pic(),
                                    goods.getGoods_name(), goods.getId(), goods.getGoods_propertys(),
                                    goods.getUnivalent(), goods.getBuy_quantity(), 0));
                        }

                        ticket.withSerializable("goodsList", evaluationGoodList);
                    }
                })
                .out();
    }

    /**
     * Same confirm, loading dialog and request flow as cancelling, but calling the delete
     * endpoint.
     */
    void onDeleteClick() {
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_delete_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        HttpHandler.create(RemoteOrderRepository.class)
                                .deleteRentOrder(ServerField.getAuthorizationHeader(),
                                        mData.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        GlobalToast.show(R.string.msg_success_delete);
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);
                                        // Status 5 in the change event makes onRentOrderChanged
                                        // close this screen, since the order is deleted.
                                        SimpleEventBus.getInstance().notifyRentOrderChanged(orderId, 5);
                                    }

                                    @Override
                                    public void onFailure(FailureBean error) {
                                        GlobalToast.show(error.failureMessage(getApplicationContext()));
                                        DialogFactory.dismissLoadingDialog(RentOrderDetailActivity.this);

                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        mDisposable = disposable;
                                        DialogFactory.showLoadingDialog(RentOrderDetailActivity.this, null);
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Asks the server for the refund state of the loaded order and shows the returned text as a
     * toast.
     */
    private void onViewRefund() {
        HttpHandler.create(RemoteOrderRepository.class)
                .checkRentRefund(ServerField.getAuthorizationHeader(),
                        mData.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<LookRefoundBean>() {

                    @Override
                    public void onSuccess(LookRefoundBean data) {
                        GlobalToast.show(data.getRefundStr());
                    }

                    @Override
                    public void onFailure(FailureBean error) {
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        // Stored under a fixed key in the shared container, so it is released in
                        // onDestroy along with the rest.
                        combineDisposable.addDisposable("onViewRefund", disposable);
                    }
                });
    }

    /**
     * Tapping the goods area opens the goods page for the first goods item's goods id.
     */
    private void setOnGoodsClickListener() {
        findViewById(R.id.container_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(RentOrderDetailActivity.this)
                        .path("/goods/home")
                        .withString("goodsId", mData.getGoods_list().get(0).getGoods_id())
                        .out();
            }
        });
    }

    /**
     * Adds a pay button that counts down the remaining pay time, or marks the order closed at once
     * when almost none is left.
     */
    private void addPayTimeButton(RentOrderDetailBean data) {
        // Remaining time is the server's diff_time minus the time passed since the bean was
        // stamped, for example 900000 ms fetched 60000 ms ago leaves 840000 ms, shown as "14:00".
        long remainingTime = data.getDiff_time() - (SystemClock.elapsedRealtime() - data.getElapsedRealtime());
        // With 800 ms or less left a countdown is not worth starting, so the order is closed right
        // away; changePayStatus uses the same threshold.
        if (remainingTime > 800) {
            // The remaining time is a duration, so it is formatted in UTC, not the device zone.
            final SimpleDateFormat payTimeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            payTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The button is added under id 1, the same id used just below to fetch it for the
            // per-tick text updates.
            orderActionLayout.addActionAttractiveButton(1,
                    getString(R.string.format_pay_time,
                            payTimeFormat.format(remainingTime)));
            // Ticks every second from the remaining time; each tick rewrites the button text and
            // the finish callback closes the order.
            mTimer = new CompatCountDownTimer(remainingTime, 1000);
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                // Reuses the UTC formatter so each tick prints minutes and seconds of the
                // remaining duration.
                private SimpleDateFormat formatter = payTimeFormat;
                // The button is looked up once, when the listener is created, and is held for
                // every tick.
                private TextView tvPay = (TextView) orderActionLayout.getButtonBy(1);

                @Override
                public void onFinish() {
                    // Cleared so later reloads and onDestroy skip cancelling a timer that has
                    // already finished.
                    mTimer = null;
                    changePayStatus();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished is formatted as mm:ss, for example 61000 ms becomes
                    // "01:01".
                    tvPay.setText(getString(R.string.format_pay_time,
                            formatter.format(millisUntilFinished)));

                }
            });
            mTimer.start();
        } else {
            changePayStatus();
        }
    }

    /**
     * Rebuilds the bottom action bar from scratch for the given status; statuses without a case,
     * and any status for a sales return order, end with no visible buttons.
     */
    private void updateBottomAction(RentOrderDetailBean data) {
        // A previous countdown must be stopped here, because status 0 starts a new one and two
        // timers would both write to the pay button.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Clearing first keeps buttons from a previous load from piling up on reload.
        orderActionLayout.clear();
        switch (data.getStatus()) {

            // An unpaid order offers cancel plus the pay countdown button.
            case 0:
                orderActionLayout.addActionDefaultButton(OrderAction.CANCEL, getString(R.string.cancel_order));
                addPayTimeButton(data);
                break;
            case 1:
                orderActionLayout.addActionDefaultButton(OrderAction.CANCEL, getString(R.string.cancel_order));
                break;
            case 2:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                break;
            case 3:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                orderActionLayout.addActionAttractiveButton(OrderAction.COMPLETE_RENT, getString(R.string.complete_rent));
                break;
            case 4:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                break;
            case 6:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                break;
            case 5:
                orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, getString(R.string.view_logistics));
                orderActionLayout.addActionAttractiveButton(OrderAction.EVALUATION, getString(R.string.evaluation));
                break;
            // Status 7, which the countdown also sets locally on expiry, offers only deletion.
            case 7:
                orderActionLayout.addActionDefaultButton(OrderAction.DELETE, getString(R.string.delete_order));
                break;
            // Status 8 offers only the refund check, which shows the refund text as a toast.
            case 8:
                orderActionLayout.addActionAttractiveButton(OrderAction.VIEW_REFUND, getString(R.string.view_refund));
                break;
        }
    }


    /**
     * Handles change events for any rent order; events for other order ids are ignored.
     */
    @Override
    public void onRentOrderChanged(String orderId, int status) {
        // The stored id is the receiver here, since the id in the event is only compared against
        // it.
        if (this.orderId.equals(orderId)) {
            // Status 5 is what the delete flow broadcasts, so the screen closes; any other status
            // reloads the detail.
            if (status == 5) {
                finish();
            } else {
                mStatusLayout.notifyRefresh();
            }
        }
    }

    // payment window has run out: show the order as closed
    private void changePayStatus() {
        // Acts only while the loaded order is still status 0 and its remaining time, measured from
        // the stamp, is below 800 ms, so a late timer callback after a reload to a different
        // status changes nothing.
        if (mData != null &&
                mData.getStatus() == 0 &&
                mData.getDiff_time() - (SystemClock.elapsedRealtime() - mData.getElapsedRealtime()) < 800) {
            // The status is changed only in the local bean, not on the server; the next reload
            // shows whatever status the server returns.
            mData.setStatus(7);
            mData.setStatus_str("交易关闭");
            tvStatus.setText(mData.getStatus_str());
            orderActionLayout.clear();
            // The action bar is replaced with a single button labelled with the cancel string
            // under action id 0.
            orderActionLayout.addActionDefaultButton(0, getString(R.string.cancel));
        }
    }

    /**
     * Releases what this screen owns: the last request subscription, the refund check
     * subscription, the countdown and the event bus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops request callbacks from touching views or dialogs after the activity
        // is gone.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(combineDisposable);
        if (mTimer != null) {
            mTimer.cancel();
        }

        SimpleEventBus.getInstance().unregister(this);
    }
}
