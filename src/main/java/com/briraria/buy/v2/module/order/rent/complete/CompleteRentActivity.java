/*
 * Shows a rent order's completion form and hands off to payment. Opening the screen reads the
 * order id from the intent, hides the bottom pay bar and triggers a refresh. The refresh runs the
 * company-address request and the order-detail request together and pairs their results in a
 * CombineData. On success the address, rent dates, deposit, rent days, rent fee and total price
 * are written to the views, the pay bar is shown and the fetched detail is kept for the pay
 * button. Pressing pay passes the order's number, id, entered logistics text, deposit and rent fee
 * to the payment-method screen and closes this one.
 */
package com.briraria.buy.v2.module.order.rent.complete;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.OrderService;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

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
    private TextView tvProduceRentMoney;
    private TextView tvPreferential;
    private ViewGroup navigateBottom;
    private TextView tvTotalPrice;
    private TextView actionPay;

    private String orderId;

    /**
     * Holds the subscription of the latest refresh; each refresh replaces it, and onDestroy
     * disposes whichever one it holds last.
     */
    private Disposable mDisposable;

    /**
     * Set only inside a successful load; the pay click reads it, so it is null until the first
     * load succeeds.
     */
    private RentOrderDetailBean rentOrderDetailBean;
    private CompanyAddressBean addressBean;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_complete_rent;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Null when the intent carries no "orderId" extra; the value is sent unchanged with the
        // order-detail request on every refresh.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The bottom bar stays hidden until onSuccess shows it after a complete load.
        navigateBottom.setVisibility(View.GONE);
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        // Both listeners are attached before notifyRefresh, so the initial load started through
        // the status layout finds its handlers in place.
        setOnPayClickListener();
        setOnPageRefreshListener();
        mStatusLayout.notifyRefresh();
    }

    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // combineLatest emits only once both requests have emitted, and an error from
                // either one ends the stream, so onSuccess always receives an address and a detail
                // together.
                Observable.combineLatest(
                        HttpHandler.create(OrderService.class).getRentOrderMallAddress(),
                        HttpHandler.create(OrderService.class).getRentOrderDetail(ServerField.getAuthorizationHeader(), orderId),
                        new BiFunction<CompanyAddressBean, RentOrderDetailBean, CombineData>() {
                            @Override
                            public CombineData apply(CompanyAddressBean rentOrderMallAddressBean,
                                                     RentOrderDetailBean rentOrderDetailBean) throws Exception {
                                return new CombineData(rentOrderDetailBean, rentOrderMallAddressBean);
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CombineData>() {
                            @Override
                            public void onSuccess(CombineData value) {
                                addressBean = value.rentOrderMallAddressBean;
                                tvReceiver.setText(addressBean.getReceiver());
                                tvReceivePhone.setText(addressBean.getReceiverPhone());
                                tvReceiveAddress.setText(addressBean.getReceiverAddress());

                                rentOrderDetailBean = value.rentOrderDetailBean;
                                tvBeginRentTime.setText(rentOrderDetailBean.getRent_start_time());
                                tvEndRentTime.setText(rentOrderDetailBean.getRent_end_time());

                                // Money values are formatted with StringFormat.chinaMoney before
                                // display; the total goes through updateTotalPriceText to get its
                                // coloured amount.
                                tvPayedDeposit.setText(StringFormat.chinaMoney(rentOrderDetailBean.getDeposit()));

                                // The rent-day count is converted with Integer.valueOf and
                                // inserted into the format_day string resource.
                                tvRentDays.setText(getString(R.string.format_day, Integer.valueOf(rentOrderDetailBean.getNormal_rent_days())));

                                tvProduceRentMoney.setText(StringFormat.chinaMoney(rentOrderDetailBean.getRent_fee()));
                                updateTotalPriceText(rentOrderDetailBean.getTotal_price());
                                // The preferential field always gets the same fixed literal text,
                                // whatever the response contains.
                                tvPreferential.setText("无");

                                // The pay bar is revealed and the status layout switched to
                                // content only after every field has been filled.
                                navigateBottom.setVisibility(View.VISIBLE);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // On failure the message goes to a toast and the status layout
                                // shows its failure state, while the bottom bar stays hidden.
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnPayClickListener() {
        actionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed; the text may be empty, as nothing checks it
                // before it is passed on.
                String logistics = etInputLogistics.getText().toString().trim();

                // Relies on rentOrderDetailBean having been set by a successful load; the id,
                // deposit and rent fee are converted to numeric values for the payment screen.
                ChoicePayWayActivity.startForRentFinish(
                        CompleteRentActivity.this,
                        rentOrderDetailBean.getOrder_no(),
                        Long.valueOf(rentOrderDetailBean.getId()),
                        logistics,
                        Double.valueOf(rentOrderDetailBean.getDeposit()),
                        Double.valueOf(rentOrderDetailBean.getRent_fee())
                );

                // Closing this screen after starting the payment screen means going back from
                // payment does not return to this form.
                finish();

            }
        });
    }

    /**
     * Colours the formatted text from index 3 to its end, leaving the first three characters in
     * the default colour; for a 12-character text, characters 3 to 11 are coloured. The formatted
     * text must be at least three characters long, or setSpan throws.
     */
    private void updateTotalPriceText(String totalPrice) {
        String text = getString(R.string.format_need_pay_price, StringFormat.chinaMoney(totalPrice));
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.text_attractive_default)
        );
        // With inclusive-inclusive flags, text later inserted at either edge of the span would
        // also take the colour.
        spannableString.setSpan(foregroundColorSpan, 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTotalPrice.setText(spannableString);
    }

    @Override
    protected void bindView() {
        // onViewCreated and the listeners dereference these fields, so they must be bound before
        // it runs.
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        etInputLogistics = (EditText) findViewById(R.id.et_input_logistics);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvReceivePhone = (TextView) findViewById(R.id.tv_receive_phone);
        tvReceiveAddress = (TextView) findViewById(R.id.tv_receive_address);
        tvBeginRentTime = (TextView) findViewById(R.id.tv_begin_rent_time);
        tvEndRentTime = (TextView) findViewById(R.id.tv_end_rent_time);
        tvPayedDeposit = (TextView) findViewById(R.id.tv_payed_deposit);
        tvRentDays = (TextView) findViewById(R.id.tv_rent_days);
        tvProduceRentMoney = (TextView) findViewById(R.id.tv_produce_rent_money);
        tvPreferential = (TextView) findViewById(R.id.tv_preferential);
        navigateBottom = (ViewGroup) findViewById(R.id.navigate_bottom);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        actionPay = (TextView) findViewById(R.id.action_pay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the latest refresh subscription via DisposableUtils, so a late result is not
        // delivered to this destroyed screen.
        DisposableUtils.dispose(mDisposable);
    }
}
