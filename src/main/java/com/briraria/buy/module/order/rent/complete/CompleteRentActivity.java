/*
 * Loads the company receiving address and the detail of the rent order whose id came in the
 * intent, fills the screen with receiver, rent period, deposit, rent days, rent fee, discount and
 * total due, then sends the user on to the rent payment route once a logistics number is entered.
 * The status layout drives loading: its page-refresh listener runs the combined request, success
 * fills the views and reveals the bottom bar, and failure shows a toast and the failure state. The
 * loaded order detail is kept in a field for the pay button to read, and the subscription is kept
 * so onDestroy can dispose it.
 */
package com.briraria.buy.module.order.rent.complete;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import org.dalmemex.flight.Flight;

public class CompleteRentActivity extends BaseV2Activity {
    private DefaultStatusLayout mStatusLayout;
    private EditText etInputLogistics;
    private TextView tvReceiver;
    private TextView tvReceivePhone;
    private TextView tvReceiveAddress;
    private TextView tvBeginRentTime;
    private TextView tvEndRentTime;
    private TextView tvPayedDeposit;
    private TextView tvRentDays;
    /**
     * 履约租金
     */
    private TextView tvProduceRentMoney;
    /**
     * 活动优惠
     */
    private TextView tvPreferential;
    private ViewGroup navigateBottom;
    private TextView tvTotalPrice;
    private TextView actionPay;
    private CompanyAddressBean addressBean;
    /**
     * Null until the first successful load; the pay click reads the id, order number, total price
     * and deposit from it.
     */
    private RentOrderDetailBean rentOrderDetailBean;
    private String orderId;
    /**
     * Replaced on every refresh, so only the subscription of the most recent load is disposed in
     * onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // The id sent to the order-detail request; it is null when the intent carries no "orderId"
        // extra.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The bottom bar stays hidden until a load succeeds and the order detail field has been
        // filled.
        navigateBottom.setVisibility(View.GONE);
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        setOnPayClickListener();
        setOnPageRefreshListener();
        // Both listeners are attached before this first refresh is requested.
        mStatusLayout.notifyRefresh();
    }

    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // combineLatest emits only after each source has emitted at least once, and an
                // error from either source ends the combined stream, so the screen is filled only
                // when both the address and the order detail are available.
                Observable.combineLatest(
                        HttpHandler.create(RemoteAddressRepository.class)
                                .getCompanyAddress(),
                        HttpHandler.create(RemoteOrderRepository.class)
                                .getRentOrderDetail(ServerField.getAuthorizationHeader(), orderId), new BiFunction<CompanyAddressBean, RentOrderDetailBean, CombineData>() {
                            @Override
                            public CombineData apply(CompanyAddressBean companyAddressBean, RentOrderDetailBean rentOrderDetailBean) throws Exception {
                                // The BiFunction receives the address first, but the CombineData
                                // constructor takes the order detail first, so the arguments are
                                // deliberately swapped here.
                                return new CombineData(rentOrderDetailBean, companyAddressBean);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CombineData>() {
                            @Override
                            public void onSuccess(CombineData result) {
                                addressBean = result.companyAddressBean;
                                tvReceiver.setText(addressBean.getReceiver());
                                tvReceivePhone.setText(addressBean.getReceiverPhone());
                                tvReceiveAddress.setText(addressBean.getReceiverAddress());
                                rentOrderDetailBean = result.rentOrderDetailBean;
                                tvBeginRentTime.setText(rentOrderDetailBean.getRent_start_time());
                                tvEndRentTime.setText(rentOrderDetailBean.getRent_end_time());
                                tvPayedDeposit.setText(StringFormat.chinaMoney(rentOrderDetailBean.getDeposit()));
                                tvRentDays.setText(getString(R.string.format_day, String.valueOf(rentOrderDetailBean.getNormal_rent_days())));
                                // BigDecimal.compareTo ignores scale, so "0", "0.0" and "0.00" all
                                // count as zero. A free price of "5.50" is formatted as shown,
                                // while an empty or zero value is shown as "0.00".
                                if (!TextUtils.isEmpty(rentOrderDetailBean.getFree_price()) && new BigDecimal(rentOrderDetailBean.getFree_price())
                                        .compareTo(new BigDecimal("0.00")) != 0) {
                                    tvPreferential.setText(StringFormat.chinaMoney(rentOrderDetailBean.getFree_price()));
                                } else {
                                    tvPreferential.setText(StringFormat.chinaMoney("0.00"));
                                }
                                // The rent fee and the total are formatted from the server strings
                                // as they are and are not recomputed here.
                                tvProduceRentMoney.setText(StringFormat.chinaMoney(rentOrderDetailBean.getRent_fee()));
                                updateTotalPriceText(rentOrderDetailBean.getTotal_price());
                                tvPreferential.setText(StringFormat.chinaMoney(rentOrderDetailBean.getFree_price()));
                                // The bar is shown only after every field is set, so the pay
                                // button's bar does not appear before the order detail is loaded.
                                navigateBottom.setVisibility(View.VISIBLE);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                GlobalToast.show(bean.failureMessage(getApplicationContext()));
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Keeps the handle as soon as the subscription starts, so a
                                // request that is still running can be disposed when the activity
                                // is destroyed.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setOnPayClickListener() {
        actionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only spaces count as empty, which triggers the
                // fill-in prompt instead of navigating.
                String logistics = etInputLogistics.getText().toString().trim();
                if (TextUtils.isEmpty(logistics)) {
                    GlobalToast.show(R.string.tip_fill_in_logistics_no);
                } else {
                    // Opens the "/pay/rent" route with the order's id, number, total price (passed
                    // as rentMoney), deposit and the typed logistics number.
                    Flight.with(CompleteRentActivity.this)
                            .path("/pay/rent")
                            .withInt("type", 1)
                            .withString("orderId", rentOrderDetailBean.getId())
                            .withString("orderNo", rentOrderDetailBean.getOrder_no())
                            .withString("rentMoney", rentOrderDetailBean.getTotal_price())
                            .withString("deposit", rentOrderDetailBean.getDeposit())
                            .withString("logisticsNo", logistics)
                            .withBoolean("isTemp", true)
                            .out();
                    // Closing this screen after starting the payment route means going back does
                    // not return to the logistics form.
                    finish();
                }
            }
        });
    }

    private void updateTotalPriceText(String totalPrice) {
        String text = getString(R.string.format_need_pay_price, StringFormat.chinaMoney(totalPrice));
        SpannableString mSpannableString = new SpannableString(text);
        // The colour applies from the fourth character to the end of the formatted text, and the
        // first three characters keep the default colour. With inclusive-inclusive flags, text
        // inserted at either edge of the span also takes the colour.
        mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_attractive_default)),
                3, mSpannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTotalPrice.setText(mSpannableString);
    }

    @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        etInputLogistics = (EditText) findViewById(R.id.et_input_logistics);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvReceivePhone = (TextView) findViewById(R.id.tv_receive_phone);
        tvReceiveAddress = (TextView) findViewById(R.id.tv_receive_address);
        tvBeginRentTime = (TextView) findViewById(R.id.tv_begin_rent_time);
        tvEndRentTime = (TextView) findViewById(R.id.tv_end_rent_time);
        tvPayedDeposit = (TextView) findViewById(R.id.tv_payed_deposit);
        tvRentDays = (TextView) findViewById(R.id.tv_rent_days);
        /**
         * 履约租金
         */
        tvProduceRentMoney = (TextView) findViewById(R.id.tv_produce_rent_money);
        /**
         * 活动优惠
         */
        tvPreferential = (TextView) findViewById(R.id.tv_preferential);
        navigateBottom = (ViewGroup) findViewById(R.id.navigate_bottom);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        actionPay = (TextView) findViewById(R.id.action_pay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending load from calling back into views of a destroyed activity.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_complete_rent;
    }
}
