/*
 * Shows a confirmation page for renting one goods item that arrives in the launching intent, and
 * loads the user's default delivery address, the freight for that address and the user profile
 * before the order can be submitted. A page refresh chains the address request into a combined
 * freight-and-profile request. Its success handler fills the goods and deposit views and reveals
 * the bottom bar. Address picks come back through onActivityResult and trigger a freight-only
 * reload. mAddressBean, mDeposit, mFreight and mProfileBean are shared across these paths: the
 * total shown is mDeposit plus mFreight, and submitting needs a non-null address.
 */
package com.briraria.buy.v2.module.order.commit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.app.ZhimaActivity;
import com.briraria.buy.me.activity.AddressManagerActivity;
import com.briraria.buy.me.activity.ZhiMaAuthorActivity;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.AddressService;
import com.briraria.buy.v2.model.remote.FreightService;
import com.briraria.buy.v2.model.remote.MineService;
import com.briraria.buy.v2.model.remote.OrderService;
import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.obbemex.shop.repository.data.FreightInfoBean;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.FillDeliveryAddressView;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.StateListTextView;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

/**
 * Works through BaseV2Activity's hooks: a layout id, onCreateViewBefore to read the intent,
 * bindView to look up views, and onViewCreated to wire listeners and start the first load.
 */
public class CommitRentOrderActivity extends BaseV2Activity {
    private DefaultStatusLayout mStatusLayout;
    private FillDeliveryAddressView mDeliveryAddressView;
    /**
     * Holds only the most recent subscription from any of the three request paths. Each new
     * subscribe replaces it, and onDestroy disposes whatever is held at that point.
     */
    private Disposable mDisposable;
    /**
     * Null means no delivery address is chosen, and the freight text, the total text and submit
     * all branch on it.
     */
    private AddressBean mAddressBean;
    /**
     * Amounts are kept as decimal strings for BigDecimal parsing. The "0" defaults keep the total
     * parseable before any freight has arrived.
     */
    private String mFreight = "0";
    private String mDeposit = "0";
    /**
     * Read once from the intent, and it must be non-null because the refresh, freight and submit
     * requests all read it.
     */
    private CommitRentGoodsInfoBean mGoods;
    private ViewGroup navigateBottom;
    private TextView tvMinRentDays;
    private TextView tvRentMaxMoney;
    private TextView tvDepositLabel;
    private TextView tvDeposit;
    private TextView tvFreight;
    private ImageView ivGoods;
    private TextView tvGoodsName;
    private TextView tvGoodsSpec;
    private TextView tvGoodsPrice;
    private TextView tvGoodsNumber;
    private TextView tvTotalPrice;
    /**
     * Filled by the combine functions during a refresh and null until then. The deposit label and
     * the deposit click both read its status.
     */
    private PersonalProfileBean mProfileBean;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_commit_rent_order;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // The launching intent must carry the goods under the extra key "CommitRentInfo".
        mGoods = (CommitRentGoodsInfoBean) getIntent().getSerializableExtra("CommitRentInfo");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        mDeliveryAddressView.removeContent();
        // The bottom bar stays hidden until a refresh succeeds, so the submit and deposit actions
        // are not reachable over empty views.
        navigateBottom.setVisibility(View.GONE);
        setOnRefreshListener();
        setOnSubmitClickListener();
        setSelectAddressClickListener();
        setDepositClickListener();
        // All listeners are registered before notifyRefresh is called to start the first load.
        mStatusLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Load the default address, then the freight (if any address) together with the user profile
                HttpHandler.create(AddressService.class)
                        .getUserDefaultAddress(ServerField.getAuthorizationHeader())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .concatMap(new Function<AddressBean, ObservableSource<FreightInfoBean>>() {
                            @Override
                            public ObservableSource<FreightInfoBean> apply(AddressBean addressBean) throws Exception {

                                Observable<FreightInfoBean> observable;
                                // isNull marks an empty default-address response. In that case no
                                // freight is requested, and a FreightInfoBean flagged null is
                                // emitted with Observable.just so combineLatest still has two
                                // sources.
                                if (addressBean.isNull()) {
                                    mAddressBean = null;
                                    FreightInfoBean freightInfoBean = new FreightInfoBean();
                                    freightInfoBean.setNull(true);
                                    // combineLatest emits once both sources have emitted. The
                                    // BiFunction stores the profile as a side effect and passes
                                    // the freight bean on unchanged.
                                    observable = Observable.combineLatest(Observable.just(freightInfoBean), HttpHandler.create(MineService.class).getLoginUserProfile(ServerField.getAuthorizationHeader()), new BiFunction<FreightInfoBean, PersonalProfileBean, FreightInfoBean>() {
                                        @Override
                                        public FreightInfoBean apply(FreightInfoBean freightInfoBean, PersonalProfileBean personalProfileBean) throws Exception {
                                            mProfileBean = personalProfileBean;
                                            return freightInfoBean;
                                        }
                                    });
                                } else {
                                    mAddressBean = addressBean;
                                    // The freight query uses the goods id, the quantity, the
                                    // chosen address id and the attribute id, with "1" and null
                                    // passed as fixed arguments.
                                    observable = Observable.combineLatest(HttpHandler.create(FreightService.class)
                                            .getFreightInfo(ServerField.getAuthorizationHeader(),
                                                    "1", null,
                                                    mGoods.getGoodsId(), mGoods.getNumber(),
                                                    String.valueOf(mAddressBean.getId()),
                                                    mGoods.getGoodsAttrId()), HttpHandler.create(MineService.class).getLoginUserProfile(ServerField.getAuthorizationHeader()), new BiFunction<FreightInfoBean, PersonalProfileBean, FreightInfoBean>() {
                                        @Override
                                        public FreightInfoBean apply(FreightInfoBean freightInfoBean, PersonalProfileBean personalProfileBean) throws Exception {
                                            mProfileBean = personalProfileBean;
                                            return freightInfoBean;
                                        }
                                    });
                                }
                                // concatMap subscribes to this observable only after the address
                                // emits. An error from any of the three requests ends the whole
                                // chain.
                                return observable;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FreightInfoBean>() {

                            @Override
                            public void onSuccess(FreightInfoBean freightInfoBean) {
                                // tvRentMaxMoney always shows the full goods deposit, while
                                // tvDeposit shows mDeposit, which may be reduced.
                                tvRentMaxMoney.setText(StringFormat.chinaMoney(mGoods.getDeposit()));
                                tvDepositLabel.setVisibility(View.VISIBLE);
                                // This resets mDeposit to the full deposit first. Only status 2
                                // overrides it, so any other status, including values outside 0 to
                                // 2, keeps the full amount; statuses outside 0 to 2 also leave the
                                // label text untouched.
                                mDeposit = mGoods.getDeposit();
                                if (mProfileBean.getStatus() == 0) {
                                    tvDepositLabel.setText("芝麻认证信用减免押金");
                                } else if (mProfileBean.getStatus() == 1) {
                                    tvDepositLabel.setText("芝麻信用暂未达到650分");
                                } else if (mProfileBean.getStatus() == 2) {
                                    // Status 2 uses 80 percent of the goods deposit, computed
                                    // with exact decimal arithmetic; for example a deposit
                                    // of "500" becomes "400.00", since multiplying by a
                                    // two-decimal factor keeps two decimal places in the result.
                                    mDeposit = new BigDecimal(mGoods.getDeposit()).multiply(new BigDecimal("0.80")).toString();
                                    tvDepositLabel.setText("芝麻信用达到了650分,8折");
                                }
                                // The deposit shown and used in the total is set by the status
                                // branch, so for status 2 it already carries the reduced
                                // amount.
                                tvMinRentDays.setText(getString(R.string.format_day, mGoods.getMinRentTime()));
                                tvDeposit.setText(StringFormat.chinaMoney(mDeposit));
                                ImageUtils.loadImage(CommitRentOrderActivity.this, mGoods.getGoodsImgUrl(), ivGoods);
                                tvGoodsName.setText(mGoods.getGoodsName());
                                tvGoodsPrice.setText(getString(R.string.format_price_per_day, mGoods.getPrice()));
                                tvGoodsNumber.setText(getString(R.string.format_quantity, mGoods.getNumber()));
                                tvGoodsSpec.setText(mGoods.getSpec());

                                // Freight is taken only when an address exists. Otherwise mFreight
                                // keeps its previous value and the address view is cleared.
                                if (mAddressBean != null) {
                                    updateAddressView(mAddressBean);
                                    mFreight = freightInfoBean.getTransFee();
                                } else {
                                    mDeliveryAddressView.removeContent();
                                }
                                // Both updates read mFreight after it has been set above, and both
                                // blank their text when there is no address.
                                updateTotalPriceText();
                                updateFreightText(mFreight);
                                navigateBottom.setVisibility(View.VISIBLE);
                                mStatusLayout.notifySuccess();
                            }

                            // A failed refresh shows the failure state. The bottom bar keeps
                            // whatever visibility it had.
                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mStatusLayout.notifyFailure();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so onDestroy can dispose the refresh if it is still
                                // running.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setSelectAddressClickListener() {
        mDeliveryAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(new Intent(CommitRentOrderActivity.this, AddressManagerActivity.class), 1);
            }
        });
    }

    private void setOnSubmitClickListener() {
        findViewById(R.id.action_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs an address. Without one, only a toast prompts the user to fill
                // it in.
                if (mAddressBean != null) {
                    // The order carries the attribute id, the current mFreight and the address id.
                    // mDeposit is not part of this request.
                    HttpHandler.create(OrderService.class)
                            .commitRentOrder(ServerField.getAuthorizationHeader(),
                                    mGoods.getGoodsAttrId(),
                                    mFreight,
                                    String.valueOf(mAddressBean.getId())
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<CommitOrderResultBean>() {

                                @Override
                                public void onSuccess(CommitOrderResultBean commitRentOrderResultBean) {
                                    // The loading dialog opened in onSubscribe is dismissed first,
                                    // then the payment-choice screen opens and this page finishes.
                                    DialogFactory.dismissLoadingDialog(CommitRentOrderActivity.this);
                                    GlobalToast.show(R.string.msg_success_commit);
                                    // Long.valueOf needs a numeric order id string and throws
                                    // NumberFormatException otherwise.
                                    ChoicePayWayActivity.start(CommitRentOrderActivity.this, 1, commitRentOrderResultBean.getOrderNo(), Long.valueOf(commitRentOrderResultBean.getOrderId()));
                                    finish();
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                    DialogFactory.dismissLoadingDialog(CommitRentOrderActivity.this);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    mDisposable = d;
                                    // The commit dialog shows as soon as the request is
                                    // subscribed, and both onSuccess and onFailure dismiss it.
                                    DialogFactory.showCommitDialog(CommitRentOrderActivity.this);
                                }
                            });
                } else {
                    GlobalToast.show(R.string.tip_fill_in_delivery_address);
                }

            }
        });
    }

    private void setDepositClickListener() {
        findViewById(R.id.action_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each profile status opens a different screen. Statuses 1 and 2 open the same
                // activity with arguments 2 and 1, and any other status does nothing. mProfileBean
                // is only set once a refresh has loaded the profile.
                if (mProfileBean.getStatus() == 0) {
                    ZhiMaAuthorActivity.start(CommitRentOrderActivity.this);
                } else if (mProfileBean.getStatus() == 1) {
                    ZhimaActivity.start(CommitRentOrderActivity.this,2);
                } else if (mProfileBean.getStatus() == 2) {
                    ZhimaActivity.start(CommitRentOrderActivity.this,1);
                }
            }
        });
    }

    private void updateAddressView(AddressBean addressBean) {
        // The address line joins province, city, district and detail with no separators, so "A",
        // "B", "C" and "D" display as "ABCD".
        mDeliveryAddressView.setContentText(
                addressBean.getUsername(),
                addressBean.getPhone(),
                addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict() + addressBean.getDetail()
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, from the address picker, is handled here. Every other code goes to
        // the superclass.
        if (requestCode == 1) {
            // A null result intent leaves the address, freight and views unchanged.
            if (data != null) {
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("key_address_result");
                if (addressBean != null) {
                    // True when there is no current address or the ids differ, and then the
                    // returned address is adopted. The same id returns early without refreshing
                    // the view or the freight.
                    if (!(mAddressBean != null && mAddressBean.getId() == addressBean.getId())) {
                        mAddressBean = addressBean;
                    } else if (mAddressBean.getId() == addressBean.getId()) {
                        return;
                    }
                    updateAddressView(mAddressBean);
                    // Refetching the freight for the new address also refreshes the total on
                    // success.
                    observeFreight();
                } else {
                    // A result intent with no address clears the selection, the address view and
                    // the freight text.
                    mAddressBean = null;
                    mDeliveryAddressView.removeContent();
                    updateFreightText("");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads only the freight for mAddressBean, which must be non-null here. Callers set it just
     * before.
     */
    private void observeFreight() {
        HttpHandler.create(FreightService.class)
                .getFreightInfo(ServerField.getAuthorizationHeader(),
                        "1", null,
                        mGoods.getGoodsId(), mGoods.getNumber(),
                        String.valueOf(mAddressBean.getId()),
                        mGoods.getGoodsAttrId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<FreightInfoBean>() {

                    @Override
                    public void onSuccess(FreightInfoBean freightInfoBean) {
                        // A real result updates the freight and the total. A null-flagged result
                        // resets mFreight to "0", hides the bottom bar and shows the failure
                        // state.
                        if (!freightInfoBean.isNull()) {
                            mFreight = freightInfoBean.getTransFee();
                            updateFreightText(mFreight);
                            updateTotalPriceText();
                        } else {
                            mFreight = "0";
                            navigateBottom.setVisibility(View.GONE);
                            mStatusLayout.notifyFailure();
                        }
                        // The loading dialog opened in onSubscribe is dismissed on both the
                        // success and the failure path.
                        DialogFactory.dismissLoadingDialog(CommitRentOrderActivity.this);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        mStatusLayout.notifyFailure();
                        navigateBottom.setVisibility(View.GONE);
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                        DialogFactory.dismissLoadingDialog(CommitRentOrderActivity.this);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        DialogFactory.showLoadingDialog(CommitRentOrderActivity.this, null);
                    }
                });
    }

    /**
     * With no address the freight text is blanked, whatever freight string is passed.
     */
    private void updateFreightText(String freight) {
        if (mAddressBean != null) {
            tvFreight.setText(StringFormat.chinaMoney(freight));
        } else {
            tvFreight.setText("");
        }
    }

    private void updateTotalPriceText() {
        if (mAddressBean != null) {
            // The total is mDeposit plus mFreight in BigDecimal, so "400.00" plus "12" gives
            // "412.00" before chinaMoney formats it. Either string must be a valid number, or new
            // BigDecimal throws NumberFormatException.
            String totalPriceText = getString(R.string.format_need_pay_price,
                    StringFormat.chinaMoney(
                            new BigDecimal(mDeposit).add(new BigDecimal(mFreight)).toString()
                    )
            );
            SpannableString spannableString = new SpannableString(totalPriceText);
            // The color runs from index 3 to the end. This needs the formatted text to be at least
            // 3 characters long, or setSpan throws IndexOutOfBoundsException.
            spannableString.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(this,
                                    R.color.text_attractive_default)),
                    3,
                    spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvTotalPrice.setText(spannableString);
        } else {
            // Without an address the total area shows the prompt to fill in a delivery address.
            tvTotalPrice.setText(R.string.tip_fill_in_delivery_address);
        }
    }

    @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        mDeliveryAddressView = (FillDeliveryAddressView) findViewById(R.id.mDeliveryAddressView);
        navigateBottom = (ViewGroup) findViewById(R.id.navigate_bottom);
        tvMinRentDays = (TextView) findViewById(R.id.tv_min_rent_days);
        tvRentMaxMoney = (TextView) findViewById(R.id.tv_rent_max_money);
        // The layout view must be a StateListTextView or this cast throws ClassCastException, even
        // though the field is typed as TextView.
        tvDepositLabel = (StateListTextView) findViewById(R.id.tv_deposit_label);
        tvDeposit = (TextView) findViewById(R.id.tv_deposit);
        tvFreight = (TextView) findViewById(R.id.tv_freight);
        ivGoods = (ImageView) findViewById(R.id.iv_img);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsSpec = (TextView) findViewById(R.id.tv_goods_spec);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvGoodsNumber = (TextView) findViewById(R.id.tv_goods_number);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the last stored subscription, which may still be running.
        DisposableUtils.dispose(mDisposable);
    }
}
