/*
 * Shows one sale order, identified by a long id passed in the launching intent, and offers the
 * actions that fit its current status. onCreate checks the id, prepares the goods list, then
 * starts the loading cycle; onStartLoading issues the detail request, and its success callback
 * fills the text fields and goods adapter and picks the visible buttons through setOperationView.
 * Button taps go through onViewClicked, which asks for confirmation where needed before calling
 * the order helper. A successful cancel or confirm-receipt reloads the detail, and a successful
 * delete closes the screen. The last loaded detail is kept in mOrderDetailBean for the pay and
 * evaluate actions.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.adapter.SaleOrderDetailGoodsAdapter;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.me.helper.OrderHelper;
import com.briraria.android.framework.search.SearchListView;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.v2.module.logistics.LogisticsActivity;

//订单详情（销售的订单）
public class OrderDetailActivity extends LoadableActivity {


    /**
     * Fields from here through mLvGoods are filled by the generated binder and set back to null
     * when it unbinds.
     */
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
    @Bind(R.id.tv_goods_total_price)
    TextView mTvGoodsTotalPrice;
    @Bind(R.id.tv_trans_fee)
    TextView mTvTransFee;
    @Bind(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.tv_create_time)
    TextView mTvCreateTime;
    @Bind(R.id.tv_pay_time)
    TextView mTvPayTime;
    @Bind(R.id.tv_delivery_time)
    TextView mTvDeliveryTime;
    @Bind(R.id.tv_finish_time)
    TextView mTvFinishTime;

    /**
     * The eight action buttons; their visibility is set per order status in setOperationView.
     */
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
    @Bind(R.id.btn_confirm_receive)
    Button mBtnConfirmReceive;
    @Bind(R.id.btn_evaluate)
    Button mBtnEvaluate;

    /**
     * Holds the order details; hidden in initView and shown only once a detail response has
     * arrived.
     */
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.lv_goods)
    SearchListView mLvGoods;
    /**
     * Read from the "order_id" extra; onCreate finishes the activity instead of loading when the
     * value is -1.
     */
    private long mOrderId;
    /**
     * Created in initView before loading starts, so the detail callback can always hand it goods.
     */
    private SaleOrderDetailGoodsAdapter mAdapter;
    /**
     * Null until the first successful detail response; the pay and evaluate actions read it.
     */
    private OrderDetailBean mOrderDetailBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra and a value of -1 both end the activity before any view setup or request
        // is made.
        if (getIntent() != null && getIntent().hasExtra("order_id")) {
            // getLongExtra falls back to -1 when the stored extra is not a long, which then takes
            // the finish branch below; start() always stores a long.
            mOrderId = getIntent().getLongExtra("order_id", -1);
            if (mOrderId == -1) {
                finish();
            } else {
                // initView must run before initData because the load's success callback uses
                // mAdapter and the bound views.
                initToolBar();
                initView();
                initData();
            }
        } else {
            finish();
        }

    }

    /**
     * Attaches the goods adapter and item click handler, and hides the detail container so no
     * empty fields show before data arrives.
     */
    private void initView() {
        mAdapter = new SaleOrderDetailGoodsAdapter(this);
        mLvGoods.setAdapter(mAdapter);
        mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the adapter's current list, so a tap that does
                // not map to a loaded goods entry does nothing.
                if (mAdapter != null && mAdapter.getDatas() != null && position < mAdapter.getDatas().size()) {
                    // Opens the tapped goods in buy-type detail, using that entry's goods id.
                    GoodsDetailActivity.start(OrderDetailActivity.this, GoodsDetailActivity.DETAIL_TPYE_BUY, mAdapter.getDatas().get(position).getGoods_id());
                }
            }
        });
        // 设置不可见
        mLlContainer.setVisibility(View.GONE);
    }

    /**
     * Only triggers the base class's loading cycle; the detail request itself is built in
     * onStartLoading.
     */
    private void initData() {
        startLoading();
    }


    /**
     * Launch helper: stores the id as a long under "order_id", the key and type onCreate reads
     * back.
     */
    public static void start(Context activity, long orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    private void initToolBar() {
        setTitle("订单详情");
        enableBackButton();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the base activity decides where the returned view is
        // placed.
        return inflater.inflate(R.layout.activity_order_detail, null);
    }


    @OnClick({R.id.btn_cancel_order, R.id.btn_look_refund, R.id.btn_delete_order, R.id.btn_get_logistics, R.id.btn_remind_deliver, R.id.btn_pay, R.id.btn_confirm_receive, R.id.btn_evaluate})
    public void onViewClicked(View view) {
        // One handler for all eight buttons; cancel, delete, remind and confirm-receipt first show
        // a confirmation dialog, the others act at once.
        switch (view.getId()) {
            //取消订单
            case R.id.btn_cancel_order:
                // A new dialog is made per tap and kept final so its own button listeners can
                // dismiss it.
                final AlertDialogFragment cancelDialogFrag = new AlertDialogFragment();
                cancelDialogFrag.setMessage("确认取消订单？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialogFrag.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cancel request is only started here; the dialog closes right
                                // away, and the result arrives later in cancelOrder's callback.
                                cancelOrder();
                                cancelDialogFrag.dismiss();
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            //退款查看
            case R.id.btn_look_refund:
                // Asks the server for refund information and shows the returned refund text in a
                // toast; a failure shows the server's message instead.
                OrderHelper.getInstance().lookRefund(this, mOrderId, new DataRequestListener<LookRefoundBean>(LookRefoundBean.class) {
                    @Override
                    public void onStart(Context context, String url) {
                        super.onStart(context, url);
                    }

                    @Override
                    public void onSuccess(LookRefoundBean o) {
                        super.onSuccess(o);
                        EasyToast.showToast(OrderDetailActivity.this, o.getRefundStr());
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        EasyToast.showToast(OrderDetailActivity.this, strMsg);
                    }
                });
                break;
            //支付
            case R.id.btn_pay:
                // Payment needs a loaded detail with a non-empty order number, so taps before the
                // first successful load do nothing.
                if (mOrderDetailBean != null && !TextUtils.isEmpty(mOrderDetailBean.getOrder_no())) {
                    ChoicePayWayActivity.start(this, 0, mOrderDetailBean.getOrder_no());
                }
                break;
            //删除订单
            case R.id.btn_delete_order:
                final AlertDialogFragment deleteDialogFrag = new AlertDialogFragment();
                deleteDialogFrag.setMessage("确认删除该订单？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialogFrag.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteOrder();
                                deleteDialogFrag.dismiss();

                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            //获取物流
            case R.id.btn_get_logistics:
                // The logistics screen receives the order id as a string under "orderId", not as a
                // long under "order_id", plus a "type" of "0".
                Intent intent = new Intent(OrderDetailActivity.this, LogisticsActivity.class);
                intent.putExtra("orderId", String.valueOf(mOrderId));
                intent.putExtra("type", "0");
                OrderDetailActivity.this.startActivity(intent);
                break;
            //提醒卖家发货
            case R.id.btn_remind_deliver:
                // Confirming this dialog only runs remindDeliver, which sends no request.
                final AlertDialogFragment remindDialogFrag = new AlertDialogFragment();
                remindDialogFrag.setMessage("提醒卖家发货")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remindDialogFrag.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remindDeliver();
                                remindDialogFrag.dismiss();
                            }
                        })
                        .show(getSupportFragmentManager());

                break;
            //确定收货
            case R.id.btn_confirm_receive:
                final AlertDialogFragment confirmDialogFrag = new AlertDialogFragment();
                confirmDialogFrag.setMessage("确认已收到货？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialogFrag.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm-receipt runs only from the positive button; cancelling
                                // the dialog leaves the order untouched.
                                confirmReceive();
                                confirmDialogFrag.dismiss();
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            //评价
            case R.id.btn_evaluate:
                // Passes the order id together with the goods list from the last loaded detail.
                AddEvaluateActivity.start(this, mOrderId, mOrderDetailBean.getGoods_list());
                break;
        }
    }

    /**
     * Shows a success toast locally; no request is sent and no state changes.
     */
    private void remindDeliver() {
        EasyToast.showToast(this, "提醒成功");


    }

    /**
     * On success, shows a toast and reloads the detail so the status text and visible buttons
     * follow the server; on failure, shows the server's message.
     */
    private void confirmReceive() {
        OrderHelper.getInstance().confirmReceiveSaleOrder(this, mOrderId, new DataRequestListener(Object.class) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                EasyToast.showToast(OrderDetailActivity.this, "收货成功");
                startLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(OrderDetailActivity.this, strMsg);
            }
        });

    }

    /**
     * On success the detail is reloaded without a toast, so the new status shows through
     * setOperationView; the enableProgress and onStart overrides only call super.
     */
    private void cancelOrder() {
        OrderHelper.getInstance().cancelSaleOrder(this, mOrderId, new DataRequestListener(Object.class) {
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
                startLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(OrderDetailActivity.this, strMsg);
            }
        });

    }

    /**
     * A successful delete closes the screen, since the order no longer exists; a failure keeps the
     * screen and shows the server's message.
     */
    private void deleteOrder() {
        OrderHelper.getInstance().deleteSaleOrder(this, mOrderId, new DataRequestListener(Object.class) {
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
                EasyToast.showToast(OrderDetailActivity.this, strMsg);
            }
        });

    }

    @Override
    public void onStartLoading() {
        // Builds a GET for the sale-order detail with the order id as its only parameter.
        MyHttpRequest request = new MyHttpRequest(this);

        UrlParams urlParams = new UrlParams();
        // The long becomes its decimal text, for example 1024 becomes "1024".
        urlParams.put("orderId", "" + mOrderId);

        request.get(UrlCenter.SALE_ORDER_DETAIL, urlParams, new DataRequestListener<OrderDetailBean>(OrderDetailBean.class) {
            // Left empty without calling super, so this listener adds no progress display of its
            // own during the load.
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
                // Switches the screen to its data state before filling views, so the content is
                // shown even when some fields end up empty.
                setState(CompState.DATA);
                setViewData(result);
                // Runs after setViewData so the buttons match the status just shown; this ordering
                // repeats on every reload after cancel or confirm-receipt.
                setOperationView(result.getStatus());

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the state is not set to data and the empty-refresh view is hidden, so
                // only the toast with the server message reports the error.
                getEmptyRefreshingView().setVisibility(View.GONE);
                EasyToast.showToast(OrderDetailActivity.this, strMsg);
            }
        });


    }

    /**
     * 设置操作按钮的显示
     *
     * @param status
     */
    private void setOperationView(int status) {
        // Maps status to buttons: 0 cancel and pay, 1 cancel and remind, 2 logistics and confirm
        // receipt, 3 logistics and evaluate, 4 logistics only, 5 delete, 6 look refund. For
        // example, a status of 2 after payment and shipping shows logistics and confirm receipt
        // and hides cancel and pay. A status outside 0 to 6 matches no case and leaves all buttons
        // as they were.
        switch (status) {
            //提交订单
            case 0:
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnPay.setVisibility(View.VISIBLE);

                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            //支付
            case 1:
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnRemindDeliver.setVisibility(View.VISIBLE);

                mBtnPay.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                break;
            //发货完成
            case 2:
                mBtnGetLogistics.setVisibility(View.VISIBLE);
                mBtnConfirmReceive.setVisibility(View.VISIBLE);

                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            //取货完成
            case 3:
                mBtnGetLogistics.setVisibility(View.VISIBLE);
                mBtnEvaluate.setVisibility(View.VISIBLE);

                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            //已评价
            case 4:
                mBtnGetLogistics.setVisibility(View.VISIBLE);

                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnLookRefund.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            //已关闭
            case 5:
                mBtnDeleteOrder.setVisibility(View.VISIBLE);

                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
            //退款
            case 6:
                mBtnLookRefund.setVisibility(View.VISIBLE);

                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnEvaluate.setVisibility(View.GONE);
                mBtnGetLogistics.setVisibility(View.GONE);
                mBtnConfirmReceive.setVisibility(View.GONE);
                mBtnRemindDeliver.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 将数据填充进视图中
     *
     * @param orderDetailBean
     */
    private void setViewData(OrderDetailBean orderDetailBean) {
        // 设置可见
        mOrderDetailBean = orderDetailBean;
        // The detail was just stored for the pay and evaluate handlers; the container hidden in
        // initView becomes visible now that data exists.
        mLlContainer.setVisibility(View.VISIBLE);

        // Each text field falls back to "" when its value is null or empty, so a reload clears
        // text left from the previous response.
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

        if (!TextUtils.isEmpty(orderDetailBean.getCreate_time())) {
            mTvCreateTime.setText(orderDetailBean.getCreate_time());
        } else {
            mTvCreateTime.setText("");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getPay_time())) {
            mTvPayTime.setText(orderDetailBean.getPay_time());
        } else {
            mTvPayTime.setText("");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getDelivery_time())) {
            mTvDeliveryTime.setText(orderDetailBean.getDelivery_time());
        } else {
            mTvDeliveryTime.setText("");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getFinish_time())) {
            mTvFinishTime.setText(orderDetailBean.getFinish_time());
        }else {
            mTvFinishTime.setText("");
        }

        if (!TextUtils.isEmpty(orderDetailBean.getReceiver())) {
            // The receiver name goes into a string-resource template; an empty name still formats
            // the template, so the label text stays visible.
            mTvName.setText(String.format(getResources().getString(R.string.my_receiver_name), orderDetailBean.getReceiver()));
        }else {
            mTvName.setText(String.format(getResources().getString(R.string.my_receiver_name),""));

        }

        if (!TextUtils.isEmpty(orderDetailBean.getReceiver_phone())) {
            mTvPhone.setText(orderDetailBean.getReceiver_phone());
        }else {
            mTvPhone.setText("");

        }

        if (!TextUtils.isEmpty(orderDetailBean.getAddress())) {
            // The address uses its own template with the same empty-value fallback as the name.
            mTvAddress.setText(String.format(getResources().getString(R.string.my_receiver_address), orderDetailBean.getAddress()));
        }else {
            mTvAddress.setText(String.format(getResources().getString(R.string.my_receiver_address), ""));
        }

        if (!TextUtils.isEmpty(orderDetailBean.getPayment_mode())) {
            mTvPaymentMode.setText(orderDetailBean.getPayment_mode());
        }else {
            mTvPaymentMode.setText("");
        }

        mTvTransFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTrans_fee()));
        // Goods subtotal is derived as total price minus transport fee, for example total 105 and
        // fee 5 show 100, all in the same price template.
        mTvGoodsTotalPrice.setText(String.format(getResources().getString(R.string.my_order_price), (orderDetailBean.getTotal_price() - orderDetailBean.getTrans_fee())));
        mTvTotalPrice.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTotal_price()));
        // The adapter gets both the goods and the order status, then notifyDataSetChanged redraws
        // the list with them.
        mAdapter.setUploadData(orderDetailBean.getGoods_list());
        mAdapter.setStatus(orderDetailBean.getStatus());
        mAdapter.notifyDataSetChanged();
    }
}
