/*
 * Shows one rental order fetched by id and offers actions that depend on its status. onCreate
 * reads the order id, the isTaoCan flag and is_show_return from the intent, and startLoading is
 * called from onCreate, onResume and after a successful cancel. onStartLoading issues the GET; on
 * success setViewData fills the views and caches the bean, then setOperationView picks the visible
 * buttons. onViewClicked handles taps with dialogs, screen launches or OrderHelper calls. Package
 * orders use another endpoint and a separate package layout.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.CharSpanUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.databinding.ListitemTaocanDetail1Binding;
import com.briraria.buy.me.adapter.RentOrderDetailGoodsAdapter;
import com.briraria.buy.me.bean.GoodsBean;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.me.helper.OrderHelper;
import com.briraria.android.framework.search.SearchListView;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.shop.fragment.TaocanDeliverSettingActivity;
import com.briraria.buy.v2.module.logistics.LogisticsActivity;

public class RentOrderDetailActivity extends LoadableActivity {


    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_order_no)
    TextView mTvOrderNo;
    @Bind(R.id.tv_order_state)
    TextView mTvOrderState;
    @Bind(R.id.tv_payment_mode)
    TextView mTvPaymentMode;
    @Bind(R.id.tv_rent_total_price)
    TextView mTvRentTotalPrice;
    @Bind(R.id.tv_deposit)
    TextView mTvDeposit;
    @Bind(R.id.tv_trans_fee)
    TextView mTvTransFee;
    @Bind(R.id.tv_total_price)
    TextView mTvTotalPrice;

    /**
     * tvFreight repeats the transport fee and tvPaied repeats the total price shown in mTvTransFee
     * and mTvTotalPrice; setViewData writes each pair from the same getter.
     */
    @Bind(R.id.tvFreight)
    TextView tvFreight;

    @Bind(R.id.tvUnitDeposit)
    TextView tvUnitDeposit;

    @Bind(R.id.tvCountNew)
    TextView tvCountNew;

    @Bind(R.id.tvDepositDiscount)
    TextView tvDepositDiscount;

    @Bind(R.id.tvPaied)
    TextView tvPaied;

    @Bind(R.id.tv_rent_start_time)
    TextView mTvRentStartTime;
    @Bind(R.id.tv_rent_end_time)
    TextView mTvRentEndTime;
    @Bind(R.id.tv_realy_end_time)
    TextView mTvRealyEndTime;
    @Bind(R.id.tv_create_time)
    TextView mTvCreateTime;
    @Bind(R.id.tv_pay_time)
    TextView mTvPayTime;
    @Bind(R.id.tv_delivery_time)
    TextView mTvDeliveryTime;
    @Bind(R.id.tv_finish_time)
    TextView mTvFinishTime;
    @Bind(R.id.tv_min_rent_days)
    TextView mTvMinRentDays;
    @Bind(R.id.tv_rent_days)
    TextView mTvRentDays;
    @Bind(R.id.tv_discount_ratio)
    TextView mTvDiscountRatio;
    @Bind(R.id.tv_overdue_days)
    TextView mTvOverDuedays;
    @Bind(R.id.tv_overdue_ratio)
    TextView mTvOverdueRatio;
    @Bind(R.id.tv_generate_fee)
    TextView mTvGenerateFee;
    @Bind(R.id.ll_overdue)
    LinearLayout mLlOverdue;
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.lv_goods)
    SearchListView mLvGoods;
    @Bind(R.id.btn_cancel_order)
    Button mBtnCancelOrder;
    @Bind(R.id.btn_delete_order)
    Button mBtnDeleteOrder;
    @Bind(R.id.btn_pay)
    Button mBtnPay;
    @Bind(R.id.btn_get_logistics)
    Button mBtnGetLogistics;
    @Bind(R.id.btn_look_refund)
    Button mBtnLookRefund;
    @Bind(R.id.btn_remind_deliver)
    Button mBtnRemindDeliver;
    @Bind(R.id.btn_evaluate)
    Button mBtnEvaluate;
    @Bind(R.id.btn_rent_finish)
    Button mBtnRentFinish;
    @Bind(R.id.btn_return_goods)
    Button mBtnReturnGoods;
    @Bind(R.id.btn_return_detail)
    Button mBtnReturnDetail;
    @Bind(R.id.btn_confirm_receive)
    Button mBtnConfirmReceive;

    /**
     * Created in initView and refilled in setViewData on each load; the goods list click handler
     * reads its items by position.
     */
    private RentOrderDetailGoodsAdapter mAdapter;
    /**
     * Set by setViewData on each successful load. The click branches read the order number, goods
     * list and day counts from it, and only btn_pay checks it for null first.
     */
    private OrderDetailBean mOrderDetailBean;
    /**
     * Order id from the intent; -1 is the value onCreate rejects. Callers send it as a query
     * parameter, and package requests also put it in the URL path.
     */
    private long mOrderId;
    /**
     * Consulted only for package orders in status 2, where a non-zero value shows the return
     * button; onActivityResult resets it to 0 after a successful return.
     */
    private int is_show_return;


    /**
     * Passed to TaocanReturnGoodsActivity.startForResult and matched again in onActivityResult to
     * recognise that return's result.
     */
    public static final int RETURN_REQ_CODE = 1000;

    /**
     * The field starts as true, but onCreate always overwrites it from the isTaoCan extra with
     * false as default, so a launch through start(Activity, long) gives false. It picks the detail
     * endpoint, the pay code, the package layout and the button rules.
     */
    boolean isTaocan = true;


    /**
     * Closes at once when the intent has no order_id; otherwise it reads the extras, requests a
     * load and then sets up the toolbar and views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra("order_id")) {
            finish();
            return;
        }
        // hasExtra above already guaranteed the key, so -1 comes back only when the stored value
        // is -1 or is not stored as a long.
        mOrderId = getIntent().getLongExtra("order_id", -1);
        isTaocan = getIntent().getBooleanExtra("isTaoCan", false);
        // The default of 0 keeps the package return button hidden for status 2.
        is_show_return = getIntent().getIntExtra("is_show_return", 0);

        Log.e("mOrderId", mOrderId + "");
        startLoading();
        // An order_id of -1 passes the hasExtra check but is rejected here, after startLoading has
        // already been called and before initToolBar and initView run.
        if (mOrderId == -1) {
            finish();
            return;
        }
        initToolBar();
        initView();
    }

    /**
     * Attaches the goods adapter and its click handler, then hides mLlContainer until setViewData
     * shows it once data arrives.
     */
    private void initView() {
        mAdapter = new RentOrderDetailGoodsAdapter(this);
        mLvGoods.setAdapter(mAdapter);

        // Tapping a goods row opens that row's goods_id in GoodsDetailActivity with the rent
        // detail type; the bounds check inside wraps only the log call.
        mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null && mAdapter.getDatas() != null && position < mAdapter.getDatas().size()) {
                    Log.e("getDatas()", "" + mAdapter.getDatas().get(position).getGoods_id());
                }
                // 跳转商品详情
                GoodsDetailActivity.start(RentOrderDetailActivity.this, GoodsDetailActivity.DETAIL_TYPE_RENT, mAdapter.getDatas().get(position).getGoods_id());
            }
        });

        // Kept hidden so the order fields are not shown empty while the first load is pending.
        mLlContainer.setVisibility(View.GONE);
    }

    /**
     * Asks for a reload on every resume, so coming back from payment, return or finish screens
     * shows the current status; on first launch startLoading is therefore called both in onCreate
     * and here.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLoading();
    }

    /**
     * Launcher for a plain rental order: only order_id is set, so onCreate sees isTaocan as false
     * and is_show_return as 0.
     */
    public static void start(Activity activity, long orderId) {
        Intent intent = new Intent(activity, RentOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    /**
     * Full launcher: isTaoCan switches to the package endpoint, layout and button rules, and
     * is_show_return matters only for package orders in status 2.
     */
    public static void start(Activity activity, long orderId, boolean isTaoCan, int is_show_return) {
        Intent intent = new Intent(activity, RentOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("isTaoCan", isTaoCan);
        intent.putExtra("is_show_return", is_show_return);
        activity.startActivity(intent);
    }

    private void initToolBar() {
        setTitle("订单详情");
        enableBackButton();
    }

    /**
     * The layout is inflated with no parent, so the layout_ attributes on its root are not
     * resolved against container.
     */
    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_rent_order_detail, null);
    }


    /**
     * Handles the ten listed button ids; the binder routes each of them here. Cancel, delete,
     * remind and rent-finish ask for confirmation first. Pay, evaluate, return goods and
     * rent-finish read mOrderDetailBean, and only pay returns early when it is null or has no
     * order number.
     */
    @OnClick({R.id.btn_cancel_order, R.id.btn_return_detail, R.id.btn_rent_finish, R.id.btn_evaluate, R.id.btn_return_goods, R.id.btn_look_refund, R.id.btn_delete_order, R.id.btn_get_logistics, R.id.btn_remind_deliver, R.id.btn_pay})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel_order:
                // 取消订单
                final AlertDialogFragment cancelDialogFrag = new AlertDialogFragment();
                // The confirm button calls cancelOrder and closes the dialog at once; the
                // refreshed status arrives later, through the reload in cancelOrder's success
                // callback.
                cancelDialogFrag.setMessage("确认取消订单？").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelDialogFrag.dismiss();
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder();
                        cancelDialogFrag.dismiss();
                    }
                }).show(getSupportFragmentManager());
                break;

            // Requests this order's refund description through OrderHelper and shows it as a
            // toast, or shows the server's message when the request fails.
            case R.id.btn_look_refund:
                // 查看退款
                OrderHelper.getInstance().lookRentRefund(this, mOrderId, new DataRequestListener<LookRefoundBean>(LookRefoundBean.class) {
                    @Override
                    public void onSuccess(LookRefoundBean o) {
                        super.onSuccess(o);
                        EasyToast.showToast(RentOrderDetailActivity.this, o.getRefundStr());
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        EasyToast.showToast(RentOrderDetailActivity.this, strMsg);
                    }
                });
                break;
            case R.id.btn_delete_order:
                // 删除订单
                final AlertDialogFragment deleteDialogFrag = new AlertDialogFragment();
                // Unlike cancel, the confirm handler does not dismiss the dialog itself;
                // deleteOrder closes the whole screen on success, and on failure the dialog stays
                // up behind the toast.
                deleteDialogFrag.setMessage("确认删除该订单？").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialogFrag.dismiss();
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteOrder();
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.btn_get_logistics:
                // 查看物流
                Intent intent = new Intent(this, LogisticsActivity.class);
                // LogisticsActivity receives the order id converted to a String, not the long used
                // elsewhere, together with a type string.
                intent.putExtra("orderId", String.valueOf(mOrderId));
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.btn_remind_deliver:
                // 提醒发货
                final AlertDialogFragment remindDialogFrag = new AlertDialogFragment();
                // Confirming only calls remindDeliver, which shows a toast locally; nothing is
                // sent to the server.
                remindDialogFrag.setMessage("提醒卖家发货").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindDialogFrag.dismiss();
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindDeliver();
                        remindDialogFrag.dismiss();
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.btn_pay:
                // Does nothing until an order with a non-empty number has loaded. The pay-way code
                // is 2 for package orders and 1 for plain rentals, so a plain order with number N
                // opens ChoicePayWayActivity with 1 and N.
                if (mOrderDetailBean == null || TextUtils.isEmpty(mOrderDetailBean.getOrder_no())) {
                    return;
                } else {
                    if (isTaocan) {
                        ChoicePayWayActivity.start(this, 2, mOrderDetailBean.getOrder_no());
                    } else {
                        ChoicePayWayActivity.start(this, 1, mOrderDetailBean.getOrder_no());
                    }
                }
                break;
            // Evaluation passes only the first goods item, so it expects a loaded order whose
            // goods_list has at least one entry.
            case R.id.btn_evaluate:
                // 评价
                AddRentEvaluateActivity.start(this, mOrderId, mOrderDetailBean.getGoods_list().get(0));
                break;
            // Package orders open TaocanReturnGoodsActivity for a result keyed by RETURN_REQ_CODE;
            // plain rentals are checked against their first goods item instead.
            case R.id.btn_return_goods:
                // 还货
                if (isTaocan) {
                    TaocanReturnGoodsActivity.startForResult(this, mOrderDetailBean.getId(), RETURN_REQ_CODE);
                } else {

                    // Checks run in order: an item with is_refund 1 is refused first, then normal
                    // rent days above return_goods_day. With a 7-day return window, 8 days rented
                    // gives the expired toast, while 7 still opens NewReturnGoodsActivity with the
                    // argument 1.
                    if (mOrderDetailBean.getGoods_list().get(0).getIs_refund() == 1) {
                        EasyToast.showToast(this, "该商品已申请过售后");
                    } else if (mOrderDetailBean.getNormal_rent_days() > mOrderDetailBean.getReturn_goods_day()) {
                        EasyToast.showToast(this, "退货天数已过");
                    } else {
                        NewReturnGoodsActivity.start(this, mOrderDetailBean.getGoods_list().get(0), 1);
                    }
                }
                break;
            case R.id.btn_return_detail:
                // 还货详情
                RefundDetailActivity.start(this, mOrderId);
                break;
            case R.id.btn_rent_finish:
                // 租赁完成
                String hintMessageText = "";
                // Both the dialog message and the confirm label are chosen from the loaded order
                // before the dialog is built.
                String confirmButtonText = "";
                // Below min_rent_day the minimum-days message and its own confirm label are used;
                // at or above it, a positive overdue_days count changes only the message. For
                // example, 3 days against a minimum of 5 gives the first case, and 5 days against
                // 5 with 2 overdue gives the overdue wording.
                if (mOrderDetailBean.getNormal_rent_days() < mOrderDetailBean.getMin_rent_day()) {
                    // 不满足最低天数
                    hintMessageText = "尚未满足最低租赁天数";
                    confirmButtonText = "仍要结束";
                } else {
                    // 满足最低天数
                    if (mOrderDetailBean.getOverdue_days() > 0) {
                        hintMessageText = "确认结束租赁（已逾期）？";
                    } else {
                        hintMessageText = "确认结束租赁？";
                    }
                    confirmButtonText = "确定";
                }
                final AlertDialogFragment finishDialog = new AlertDialogFragment();
                finishDialog.setMessage(hintMessageText).setPositiveButton(confirmButtonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Either confirm opens FinishRentActivity with the order id and number;
                        // the rental is not ended on this screen, and onResume reloads the order
                        // when the user comes back.
                        FinishRentActivity.start(RentOrderDetailActivity.this, mOrderId, mOrderDetailBean.getOrder_no());
                        finishDialog.dismiss();
                    }
                }).setNegativeButton("我再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                }).show(getSupportFragmentManager());

                break;
        }
    }


    /**
     * After a successful package return, clearing is_show_return makes the next setOperationView,
     * run after the reload that onResume requests, hide the status-2 return button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RETURN_REQ_CODE) {

            is_show_return = 0;
        }


    }

    /**
     * Shows the success toast only; no request is made.
     */
    private void remindDeliver() {
        EasyToast.showToast(RentOrderDetailActivity.this, "提醒成功");
    }

    /* 取消租赁商品订单 */
    private void cancelOrder() {
        // Passes isTaocan along with the id to OrderHelper. Success calls startLoading so the
        // status and buttons refresh, and failure toasts the server's message.
        OrderHelper.getInstance().cancelRentOrder(this, isTaocan, mOrderId, new DataRequestListener(Object.class) {
            @Override
            public void enableProgress(boolean enableProgress) {
                super.enableProgress(enableProgress);
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // 取消成功后再次请求数据
                startLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(RentOrderDetailActivity.this, strMsg);
            }
        });
    }

    /* 删除租赁商品订单 */
    private void deleteOrder() {
        // On success the activity finishes instead of reloading; on failure it stays open and
        // toasts the server's message.
        OrderHelper.getInstance().deleteRentOrder(this, isTaocan, mOrderId, new DataRequestListener(Object.class) {
            @Override
            public void enableProgress(boolean enableProgress) {
                super.enableProgress(enableProgress);
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(RentOrderDetailActivity.this, strMsg);
            }
        });

    }

    /**
     * Builds the detail request: orderId is always sent as a parameter, and for package orders the
     * id is also appended to the package endpoint path.
     */
    @Override
    public void onStartLoading() {
        MyHttpRequest request = new MyHttpRequest(this);
        UrlParams urlParams = new UrlParams();
        urlParams.put("orderId", mOrderId + "");

        //租赁订单详情
        String url = UrlCenter.RENT_ORDER_DETAIL;
        // For id 42 a package order requests RENT_TAO_CAN_ORDER_DETAIL followed by "42", and
        // orderId=42 is still added as a parameter.
        if (isTaocan) {
            url = UrlCenter.RENT_TAO_CAN_ORDER_DETAIL + mOrderId;
        }
        request.get(url, urlParams, new DataRequestListener<OrderDetailBean>(OrderDetailBean.class) {
            // Left empty without calling super, so the base class's handling of the progress flag
            // is skipped for this request.
            @Override
            public void enableProgress(boolean enableProgress) {
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(OrderDetailBean result) {
                super.onSuccess(result);
                // A null result sets the empty state rather than being treated as a failure;
                // setViewData also stores the bean that the click handlers read later.
                if (result != null) {
                    setState(CompState.DATA);
                    setViewData(result);
                    setOperationView(result);
                } else {
                    setState(CompState.EMPTY);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the empty-state refresh view is hidden and the server message
                // toasted; the component state is not changed here.
                getEmptyRefreshingView().setVisibility(View.GONE);
                EasyToast.showToast(RentOrderDetailActivity.this, strMsg);
            }
        });
    }

    /**
     * Sets every action button per status 0 to 8, following the table in each case comment.
     * Package orders then hide them all and turn a few back on. A status outside 0 to 8 leaves the
     * plain-order buttons as they were. btnDeliverSetting is only made visible here and is never
     * hidden.
     */
    private void setOperationView(final OrderDetailBean bean) {
        switch (bean.getStatus()) {
            case 0:
                // 待付款
                 /* 1.取消订单显示
					                2.删除订单不显示
					                3.查看物流不显示
					                4.查看退款不显示
					                5.提醒发货不显示
					                6.评价不显示
					                7.租赁结束不显示
					                8.还货不显示
					                9.还货详情不显示
					                10.确认收货不显示
					                11.立即支付显示出来 */
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnPay.setVisibility(View.VISIBLE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnReturnDetail.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                break;
            case 1:
                // 待发货
				/* 1.取消订单显示
				                2.删除订单不显示
				                3.查看物流不显示
				                4.查看退款不显示
				                5.提醒发货显示
				                6.评价不显示
				                7.租赁结束不显示
				                8.还货不显示
				                9.还货详情不显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnRemindDeliver.setVisibility(View.VISIBLE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnReturnDetail.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                break;
            case 2:
                // 待收货
				/* 1.取消订单不显示
				                2.删除订单不显示
				                3.查看物流显示
				                4.查看退款不显示
				                5.提醒发货不显示
				                6.评价不显示
				                7.租赁结束不显示
				                8.还货不显示
				                9.还货详情不显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnGetLogistics.setVisibility(View.VISIBLE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnReturnDetail.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            case 3:
                // 租赁中
				/* 1.取消订单不显示
				                2.删除订单不显示
				                3.查看物流显示
				                4.查看退款不显示
				                5.提醒发货不显示
				                6.评价不显示
				                7.租赁结束显示
				                8.还货显示
				                9.还货详情不显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnGetLogistics.setVisibility(View.VISIBLE);
                mBtnReturnGoods.setVisibility(View.VISIBLE);
                mBtnRentFinish.setVisibility(View.VISIBLE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnReturnDetail.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            case 4:
                // 待还货
				/* 1.取消订单不显示
				                2.删除订单不显示
				                3.查看物流显示
				                4.查看退款不显示
				                5.提醒发货不显示
				                6.评价不显示
				                7.租赁结束不显示
				                8.还货不显示
				                9.还货详情不显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnGetLogistics.setVisibility(View.VISIBLE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnReturnDetail.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            case 5:
                // 待评价
				/* 1.取消订单不显示
				                2.删除订单不显示
				                3.查看物流显示
				                4.查看退款不显示
				                5.提醒发货不显示
				                6.评价显示
				                7.租赁结束不显示
				                8.还货不显示
				                9.还货详情显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnGetLogistics.setVisibility(View.VISIBLE);
                mBtnReturnDetail.setVisibility(View.VISIBLE);
                mBtnEvaluate.setVisibility(View.VISIBLE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            case 6:
                // 已完成
				/* 1.取消订单不显示
				                2.删除订单不显示
				                3.查看物流显示
				                4.查看退款不显示
				                5.提醒发货不显示
				                6.评价不显示
				                7.租赁结束不显示
				                8.还货不显示
				                9.还货详情显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnGetLogistics.setVisibility(View.VISIBLE);
                mBtnReturnDetail.setVisibility(View.VISIBLE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            case 7:
                // 已关闭
				/* 1.取消订单不显示
				                2.删除订单显示
				                3.查看物流不显示
				                4.查看退款不显示
				                5.提醒发货不显示
				                6.评价不显示
				                7.租赁结束不显示
				                8.还货不显示
				                9.还货详情不显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnDeleteOrder.setVisibility(View.VISIBLE);
                mBtnReturnDetail.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            case 8:
                // 售后中
				/* 1.取消订单不显示
				                2.删除订单不显示
				                3.查看物流不显示
				                4.查看退款显示
				                5.提醒发货不显示
				                6.评价不显示
				                7.租赁结束不显示
				                8.还货不显示
				                9.还货详情不显示
				                10.确认收货不显示
				                11.立即支付不显示 */
                mBtnLookRefund.setVisibility(View.VISIBLE);
                mBtnReturnDetail.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnReturnGoods.setVisibility(View.GONE);
                mBtnRentFinish.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;

        }

        // Package orders override the status table: everything is hidden first, then at most one
        // branch turns some buttons back on. For example, status 2 with is_show_return 1 shows
        // only the return button, with 0 it shows none, and status 3 shows no buttons.
        if (isTaocan) {
            mBtnCancelOrder.setVisibility(View.GONE);
            mBtnPay.setVisibility(View.GONE);
            mBtnDeleteOrder.setVisibility(View.GONE);
            mBtnEvaluate.setVisibility(View.GONE);
            mBtnGetLogistics.setVisibility(View.GONE);
            mBtnLookRefund.setVisibility(View.GONE);
            mBtnRemindDeliver.setVisibility(View.GONE);
            mBtnRentFinish.setVisibility(View.GONE);
            mBtnReturnGoods.setVisibility(View.GONE);
            mBtnReturnDetail.setVisibility(View.GONE);
            mBtnConfirmReceive.setVisibility(View.GONE);
            mBtnRentFinish.setVisibility(View.GONE);


            if (bean.getStatus() == 1) {

                // btnDeliverSetting is not a bound field, so it is looked up by id each time and
                // its handler passes the whole bean to TaocanDeliverSettingActivity.
                findViewById(R.id.btnDeliverSetting).setVisibility(View.VISIBLE);
                findViewById(R.id.btnDeliverSetting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TaocanDeliverSettingActivity.start(RentOrderDetailActivity.this, bean);
                    }
                });

            } else if (bean.getStatus() == 0) {

                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnPay.setVisibility(View.VISIBLE);

            } else if (bean.getStatus() == 4) {

                mBtnDeleteOrder.setVisibility(View.VISIBLE);

            } else if (bean.getStatus() == 2) {

                // Only a non-zero is_show_return shows the return button; onActivityResult resets
                // it to 0 after a successful return.
                if (is_show_return != 0) {
                    mBtnReturnGoods.setVisibility(View.VISIBLE);
                } else {
                    mBtnReturnGoods.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Caches the bean, shows the content container and writes every field. Blank strings become
     * empty text, or "-" for the time rows; money goes through the my_order_price format; the
     * day-based rows are filled only for statuses 2 to 5. Package orders then swap the rental rows
     * for package rows.
     */
    private void setViewData(OrderDetailBean orderDetailBean) {
        // lytRentOtherInfo is hidden for every order, and package orders hide it again below.
        findViewById(R.id.lytRentOtherInfo).setVisibility(View.GONE);
        mOrderDetailBean = orderDetailBean;
        mLlContainer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(orderDetailBean.getOrder_no())) {
            mTvOrderNo.setText(orderDetailBean.getOrder_no());
        } else {
            mTvOrderNo.setText("");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getStatus_str())) {
            mTvOrderState.setText(orderDetailBean.getStatus_str());
        } else {
            mTvOrderState.setText("");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getRent_start_time())) {
            mTvRentStartTime.setText(orderDetailBean.getRent_start_time());
        } else {
            mTvRentStartTime.setText("-");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getRent_end_time())) {
            mTvRentEndTime.setText(orderDetailBean.getRent_end_time());
        } else {
            mTvRentEndTime.setText("-");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getRealy_end_time())) {
            mTvRealyEndTime.setText(orderDetailBean.getRealy_end_time());
        } else {
            mTvRealyEndTime.setText("-");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getCreate_time())) {
            mTvCreateTime.setText(orderDetailBean.getCreate_time());
        } else {
            mTvCreateTime.setText("-");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getPay_time())) {
            mTvPayTime.setText(orderDetailBean.getPay_time());
        } else {
            mTvPayTime.setText("-");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getDelivery_time())) {
            mTvDeliveryTime.setText(orderDetailBean.getDelivery_time());
        } else {
            mTvDeliveryTime.setText("-");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getFinish_time())) {
            mTvFinishTime.setText(orderDetailBean.getFinish_time());
        } else {
            mTvFinishTime.setText("-");
        }

        // my_receiver_name
        if (!TextUtils.isEmpty(orderDetailBean.getReceiver())) {
            // Receiver name and address always go through their format strings, with an empty
            // argument when the value is missing, so the label part of each still shows.
            mTvName.setText(String.format(getResources().getString(R.string.my_receiver_name), orderDetailBean.getReceiver()));
        } else {
            mTvName.setText(String.format(getResources().getString(R.string.my_receiver_name), ""));
        }

        // Receiver_phone
        if (!TextUtils.isEmpty(orderDetailBean.getReceiver_phone())) {
            mTvPhone.setText(orderDetailBean.getReceiver_phone());
        } else {
            mTvPhone.setText("");
        }

        // my_receiver_address
        if (!TextUtils.isEmpty(orderDetailBean.getAddress())) {
            // address takes precedence; receiver_address is used only when address is blank, and
            // the empty argument only when both are blank.
            mTvAddress.setText(String.format(getResources().getString(R.string.my_receiver_address), orderDetailBean.getAddress()));
        } else if (!TextUtils.isEmpty(orderDetailBean.getReceiver_address())) {
            mTvAddress.setText(String.format(getResources().getString(R.string.my_receiver_address), orderDetailBean.getReceiver_address()));
        } else {
            mTvAddress.setText(String.format(getResources().getString(R.string.my_receiver_address), ""));
        }

        // PaymentMode
        if (!TextUtils.isEmpty(orderDetailBean.getPayment_mode())) {
            mTvPaymentMode.setText(orderDetailBean.getPayment_mode());
        } else {
            mTvPaymentMode.setText("");
        }

        mTvTransFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTrans_fee()));
        mTvDeposit.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getDeposit()));
        // The rent part is derived as total price minus transport fee minus deposit; for example,
        // total 150, fee 10 and deposit 100 give 40.
        mTvRentTotalPrice.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTotal_price() - orderDetailBean.getTrans_fee() - orderDetailBean.getDeposit()));
        mTvTotalPrice.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTotal_price()));
        mTvMinRentDays.setText(String.format(getResources().getString(R.string.my_min_rent_days), orderDetailBean.getMin_rent_day()));

        tvFreight.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTrans_fee()));
        tvPaied.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTotal_price()));
        // The deposit discount is shown as a minus sign placed in front of the formatted
        // favorable_deposit amount.
        tvDepositDiscount.setText("-" + String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getFavorable_deposit()));
        tvCountNew.setText("" + orderDetailBean.getBuy_quantity());//购买数量
        //租赁数量
        SLog.e("getRent_num():" + orderDetailBean.getRent_num());

        tvUnitDeposit.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getSingle_deposit()));

        // Rent days, discount ratio and generated fee are filled only for statuses 2 to 5; other
        // statuses show "-" and hide the overdue block. Within 2 to 5 the overdue block appears
        // only when overdue_days is above 0.
        if (orderDetailBean.getStatus() == 2 || orderDetailBean.getStatus() == 3 || orderDetailBean.getStatus() == 4 || orderDetailBean.getStatus() == 5) {
            /*
				租赁天数	折扣比例	逾期租赁天数	逾期费率	已产生金额
			 */
            mTvRentDays.setText(String.format(getResources().getString(R.string.my_rent_days), orderDetailBean.getNormal_rent_days()));
            mTvDiscountRatio.setText("" + orderDetailBean.getDiscount_ratio());
            mTvGenerateFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getRent_fee()));
            if (orderDetailBean.getOverdue_days() > 0) {
                mLlOverdue.setVisibility(View.VISIBLE);
                mTvOverDuedays.setText(String.format(getResources().getString(R.string.my_rent_days), orderDetailBean.getOverdue_days()));
                mTvOverdueRatio.setText("" + orderDetailBean.getOverdue_ratio());//逾期费率
            } else {
                mLlOverdue.setVisibility(View.GONE);
            }
        } else {
            mTvRentDays.setText("-");
            mTvDiscountRatio.setText("-");
            mTvGenerateFee.setText("-");
            mLlOverdue.setVisibility(View.GONE);
        }

        // The goods adapter is refilled on every load, including package orders, where lv_goods is
        // hidden just below.
        mAdapter.setUploadData(orderDetailBean.getGoods_list());
        mAdapter.notifyDataSetChanged();


        // Package orders hide the rental-specific rows, the goods list and the rent-finish button,
        // then show the package container with a deadline taken from finish_time and the package
        // name.
        if (isTaocan) {
            findViewById(R.id.lytCreateDate).setVisibility(View.GONE);
            findViewById(R.id.lytChanshenfeiyong).setVisibility(View.GONE);
            findViewById(R.id.lytPayDate).setVisibility(View.GONE);
            findViewById(R.id.lytSendGoodDate).setVisibility(View.GONE);
            findViewById(R.id.lytRentOtherInfo).setVisibility(View.GONE);
            findViewById(R.id.lytDayCount).setVisibility(View.GONE);
            findViewById(R.id.lytDiscount).setVisibility(View.GONE);
            findViewById(R.id.ll_overdue).setVisibility(View.GONE);
            findViewById(R.id.lv_goods).setVisibility(View.GONE);
            findViewById(R.id.lytRentBeginTime).setVisibility(View.GONE);
            findViewById(R.id.lytRentPlanEndTime).setVisibility(View.GONE);
            findViewById(R.id.lytRentRealEndime).setVisibility(View.GONE);
            findViewById(R.id.lytRentRealEndime).setVisibility(View.GONE);
            findViewById(R.id.btn_rent_finish).setVisibility(View.GONE);
            findViewById(R.id.lytDealDate).setVisibility(View.GONE);
            findViewById(R.id.lytRentOtherInfoNew).setVisibility(View.GONE);

            findViewById(R.id.lytTaocanContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.lytTaocanDeadline).setVisibility(View.VISIBLE);

            TextView tvTaocanDeadline = (TextView) findViewById(R.id.tvTaocanDeadline);
            tvTaocanDeadline.setText("套餐截止日期：" + orderDetailBean.getFinish_time());

            TextView tvTaoHead = (TextView) findViewById(R.id.tvTaoHead);
            tvTaoHead.setText("套餐：" + orderDetailBean.getPackage_name());

            mTvOrderNo.setText(orderDetailBean.getOrder_no());

            LinearLayout lytTaocanList = (LinearLayout) findViewById(R.id.lytTaocanList);
            fullTaocanList(orderDetailBean, lytTaocanList);

        }

    }


    /**
     * Rebuilds the package rows from scratch on each load: one data-bound row per goods item with
     * title, properties, struck-through price, cover and status. A null or empty goods list hides
     * the container instead.
     */
    private void fullTaocanList(OrderDetailBean orderDetailBean, LinearLayout llContainer) {
        // Clearing first keeps repeated loads, such as those requested from onResume, from
        // stacking duplicate rows.
        llContainer.removeAllViews();


        if (orderDetailBean.getGoods_list() != null && orderDetailBean.getGoods_list().size() > 0) {

            for (GoodsBean goodsBean : orderDetailBean.getGoods_list()) {

                ListitemTaocanDetail1Binding listitemTaocanDetailBinding = ListitemTaocanDetail1Binding.inflate(getLayoutInflater());
                listitemTaocanDetailBinding.setViewModel(goodsBean);
                // The bindings are applied immediately, so the explicit setText calls below come
                // after the view-model values for this row.
                listitemTaocanDetailBinding.executePendingBindings();
                llContainer.addView(listitemTaocanDetailBinding.getRoot());

                listitemTaocanDetailBinding.tvTitle.setText(goodsBean.getGoods_name());
                listitemTaocanDetailBinding.tvOther.setText(goodsBean.getGoods_propertys());
                //商品价格加上划线
                String srcPriceStr = String.format(getString(R.string.shop_goods_rent_price), goodsBean.getPrice());
                // The strikethrough covers the whole formatted price, from index 0 to its length.
                SpannableString price = CharSpanUtil.setTextStrikethrough(srcPriceStr, 0, srcPriceStr.length());
                listitemTaocanDetailBinding.tvPrice.setText(price);
                // The cover is loaded only when a URL is present; otherwise ivIcon keeps whatever
                // its layout gives it.
                if (!TextUtils.isEmpty(goodsBean.getGoods_cover())) {
                    Glide.with(this).load(goodsBean.getGoods_cover()).into(listitemTaocanDetailBinding.ivIcon);
                }

                listitemTaocanDetailBinding.tvStatus.setText(goodsBean.getStatus_str());
                listitemTaocanDetailBinding.tvStatus.setVisibility(View.VISIBLE);


            }


        } else {

            llContainer.setVisibility(View.GONE);
        }


    }


}
