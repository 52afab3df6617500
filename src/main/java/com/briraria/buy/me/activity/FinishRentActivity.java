/*
 * Shows the settlement for ending a rental order and passes the user on to payment. onCreate reads
 * the order id and number from the intent and hides the content. onStartLoading fetches the
 * receiving address, and only its success branch calls getOrderDetail, which fetches the order and
 * fills in times, fees and the refund. When the finish button is clicked, finishRent sends the
 * order bean kept from that second request, together with the typed logistics number, to
 * ChoicePayWayActivity.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;

public class FinishRentActivity extends LoadableActivity{


    @Bind(R.id.et_input_logistics)
    EditText mEtInputLogistics;
    @Bind(R.id.tv_receiver)
    TextView mTvReceiver;
    @Bind(R.id.tv_receive_phone)
    TextView mTvReceivePhone;
    @Bind(R.id.tv_receive_address)
    TextView mTvReceiveAddress;
    @Bind(R.id.tv_rent_start_time)
    TextView mTvRentStartTime;
    @Bind(R.id.tv_rent_end_time)
    TextView mTvRentEndTime;
    @Bind(R.id.tv_realy_end_time)
    TextView mTvRealyEndTime;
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
    @Bind(R.id.tv_over_fee)
    TextView mTvOverFee;
    @Bind(R.id.ll_overdue)
    LinearLayout mLlOverdue;
    @Bind(R.id.tv_trans_fee)
    TextView mTvTransFee;
    @Bind(R.id.tv_payed_price)
    TextView mTvPayedPrice;
    @Bind(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.tv_return_fee)
    TextView mTvReturnFee;
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;

    /**
     * Defaults to 0 and is set from the "order_id" extra; it is sent as the orderId query
     * parameter and forwarded to payment.
     */
    private long  mOrderId;
    /**
     * Set only by a successful getOrderDetail response and read by finishRent, so it stays null
     * until that response arrives.
     */
    private OrderDetailBean mOrderDetailBean;
    private String  orderNo;

    /**
     * The extras are written under the keys that onCreate reads back by name, so the keys must
     * change together.
     */
    public static void start(Context context, long orderId,String orderNo) {
        Intent intent = new Intent(context, FinishRentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("orderNo",orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("order_id")) {
            mOrderId = getIntent().getLongExtra("order_id", -1);
        }

        orderNo = getIntent().getStringExtra("orderNo");
        // -1 comes either from a caller passing -1 or from getLongExtra's default when the extra
        // exists but holds no long; either way the screen closes before any request is made.
        if (mOrderId == -1) {
            finish();
        } else {
            initToolBar();
            // The content stays hidden while both requests run and is made visible again only in
            // getOrderDetail's success branch.
            mLlContainer.setVisibility(View.GONE);
            startLoading();

        }
    }


    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        setTitle("结束租赁");
        enableBackButton();
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_finish_rent, null);
    }

    @Override
    public void onStartLoading() {
        MyHttpRequest httpRequest = new MyHttpRequest(this);
        // The request has no parameters, and the order request starts only from its success
        // branch, so a failure here leaves the order unloaded.
        httpRequest.get(UrlCenter.GET_MALL_ADDRESS, null, new DataRequestListener<CompanyAddressBean>(CompanyAddressBean.class) {
            @Override
            public void onSuccess(CompanyAddressBean data) {
                super.onSuccess(data);
                // A non-null mLlContainer shows the views are still bound; a null body or cleared
                // fields both fall through to the empty state.
                if (data != null && mLlContainer != null) {
                    // Null or empty receiver details are shown as blank text rather than being
                    // skipped.
                    if (!TextUtils.isEmpty(data.getReceiver())) {
                        mTvReceiver.setText(data.getReceiver());
                    } else {
                        mTvReceiver.setText("");
                    }

                    if (!TextUtils.isEmpty(data.getReceiverPhone())) {
                        mTvReceivePhone.setText(data.getReceiverPhone());
                    } else {
                        mTvReceivePhone.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getReceiverAddress())) {
                        mTvReceiveAddress.setText(data.getReceiverAddress());
                    } else {
                        mTvReceiveAddress.setText("");
                    }
                    getOrderDetail();
                } else {
                    setState(CompState.EMPTY);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                // A failure here only shows a toast and leaves the load state unchanged; the
                // isFinishing check avoids toasting from a closing screen.
                if (!isFinishing()) {
                    EasyToast.showToast(FinishRentActivity.this, strMsg);
                }
            }
        });
    }

    private void getOrderDetail() {
        MyHttpRequest httpRequest = new MyHttpRequest(this);
        UrlParams params = new UrlParams();
        params.put("orderId", "" + mOrderId);

        httpRequest.get(UrlCenter.RENT_ORDER_DETAIL, params, new DataRequestListener<OrderDetailBean>(OrderDetailBean.class) {

            // Overridden with an empty body, so the base listener's progress handling does not run
            // for this request.
            @Override
            public void enableProgress(boolean enableProgress) {
            }

            @Override
            public void onStart(Context context, String progressMsg) {
                super.onStart(context, progressMsg);
            }

            @Override
            public void onSuccess(final OrderDetailBean orderDetailBean) {
                super.onSuccess(orderDetailBean);
                // The bean is stored for finishRent before any view is filled, and the data state
                // is set before the container is shown.
                if (orderDetailBean != null && mLlContainer != null) {
                    mOrderDetailBean = orderDetailBean;
                    setState(CompState.DATA);
                    mLlContainer.setVisibility(View.VISIBLE);
                    //租赁开始时间
                    if (!TextUtils.isEmpty(orderDetailBean.getRent_start_time())) {
                        mTvRentStartTime.setText(orderDetailBean.getRent_start_time());
                    } else {
                        mTvRentStartTime.setText("-");
                    }

                    //租赁结束时间
                    if (!TextUtils.isEmpty(orderDetailBean.getRent_end_time())) {
                        mTvRentEndTime.setText(orderDetailBean.getRent_end_time());
                    } else {
                        mTvRentEndTime.setText("-");
                    }

                    //实际归还时间
                    if (!TextUtils.isEmpty(orderDetailBean.getRealy_end_time())) {
                        mTvRealyEndTime.setText(orderDetailBean.getRealy_end_time());
                    } else {
                        mTvRealyEndTime.setText("-");
                    }

                    mTvRentDays.setText(String.format(getResources().getString(R.string.my_rent_days), orderDetailBean.getNormal_rent_days()));
                    mTvDiscountRatio.setText(orderDetailBean.getDiscount_ratio() + "");
                    Log.e("temp","onSuccess: "+orderDetailBean.getNormal_rent_days());
                    Log.e("temp","onSuccess: "+orderDetailBean.getMin_rent_day());
                    // If the normal rent days do not exceed the minimum rent days, rent_fee is
                    // shown; otherwise normal_rent_fee is shown. For example, 3 days against a
                    // minimum of 5 shows rent_fee, and 7 against 5 shows normal_rent_fee. The
                    // total below repeats this test, so both must change together.
                    if (orderDetailBean.getNormal_rent_days()<=orderDetailBean.getMin_rent_day()){
                        mTvGenerateFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getRent_fee()));
                    }else{
                        mTvGenerateFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getNormal_rent_fee()));
                    }

                    // The overdue rows are filled and shown only for a positive overdue day count.
                    // At 0 they are hidden, although the overdue fee is still added to the total.
                    if (orderDetailBean.getOverdue_days() > 0) {//逾期了
                        mLlOverdue.setVisibility(View.VISIBLE);

                        mTvOverDuedays.setText(String.format(getResources().getString(R.string.my_rent_days), orderDetailBean.getOverdue_days()));
                        mTvOverdueRatio.setText(orderDetailBean.getOverdue_ratio() + "");
                        mTvOverFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getOverdue_rent_fee()));
                    } else {
                        mLlOverdue.setVisibility(View.GONE);
                    }
                    //运输费
                    mTvTransFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTrans_fee()));
                    //已付款
                    mTvPayedPrice.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTotal_price()));
                    //应付金额  租赁费 + 逾期费 + 运输费
                    final double total_price;
                    // Uses the same fee choice as above and adds the overdue and transport fees;
                    // for example, 100 + 20 + 10 gives 130.
                    if (orderDetailBean.getNormal_rent_days()<=orderDetailBean.getMin_rent_day()){
                        total_price = orderDetailBean.getRent_fee() +
                                orderDetailBean.getOverdue_rent_fee() +
                                orderDetailBean.getTrans_fee();
                    }else{
                        total_price = orderDetailBean.getNormal_rent_fee() +
                                orderDetailBean.getOverdue_rent_fee() +
                                orderDetailBean.getTrans_fee();
                    }

                    // The refund shown next is the paid total_price minus this total. With 500
                    // paid and a total of 130 it shows 370, and it is negative when the total
                    // exceeds what was paid.
                    mTvTotalPrice.setText(String.format(getResources().getString(R.string.my_order_price), total_price));

                    //退款金额
                    mTvReturnFee.setText(String.format(getResources().getString(R.string.my_order_price), orderDetailBean.getTotal_price() - total_price));
                } else {
                    setState(CompState.EMPTY);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);

                if (!isFinishing()) {
                    // Besides the toast, the empty-state refresh view is hidden, while the content
                    // container stays hidden from onCreate.
                    getEmptyRefreshingView().setVisibility(View.GONE);
                    EasyToast.showToast(FinishRentActivity.this, strMsg);
                }
            }
        });
    }


    @OnClick(R.id.btn_finish_rent)
    public void onViewClicked( View view) {
        // Only the finish button is handled. A logistics number that is empty after trimming, such
        // as "   ", gets a toast and nothing else happens.
        switch (view.getId()) {
            case R.id.btn_finish_rent:
                if(TextUtils.isEmpty(mEtInputLogistics.getText().toString().trim())){
                    EasyToast.showToast(this,"请填写物流编号");

                }else{
                    finishRent();
                }
                break;
        }
    }

    private void finishRent() {
        String logisticsNo = mEtInputLogistics.getText().toString().trim();
        // Forwards the stored bean's deposit and rent_fee, not the total or refund computed for
        // display. This call reads mOrderDetailBean, so it needs the order detail to have loaded.
        ChoicePayWayActivity.startForRentFinish(FinishRentActivity.this,orderNo,mOrderId,logisticsNo,mOrderDetailBean.getDeposit(),mOrderDetailBean.getRent_fee());
        // The activity closes once the payment screen is started, so going back from payment does
        // not return here.
        finish();


    }


}
