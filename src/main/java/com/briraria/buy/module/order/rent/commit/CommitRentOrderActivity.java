/*
 * Shows the confirmation page for renting one goods item and submits the rental order. A page
 * refresh fetches the user's default address, then requests freight, the user profile and the
 * usable coupon list together. The results are kept in shared fields (address, freight, deposit,
 * coupon, profile), and the views are filled from them on the main thread. Address and coupon
 * choices come back through onActivityResult and update those same fields. Submitting sends the
 * current address, freight and coupon, then routes to a payment page or a success page depending
 * on the server result.
 */
package com.briraria.buy.module.order.rent.commit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.data.CouponListBean;
import com.obbemex.shop.repository.data.FreightInfoBean;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.obbemex.shop.repository.remote.RemoteFreightRepository;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.order.CommitOrderInfoBean;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.FillDeliveryAddressView;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Ticket;
import org.dalmemex.flight.function.Consumer;

public class CommitRentOrderActivity extends BaseV2Activity {
    /**
     * Request codes that onActivityResult matches to tell an address-selection result from a
     * coupon-selection result.
     */
    private static final int REQUEST_CODE_SELECT_ADDRESS = 1;
    private static final int REQUEST_CODE_SELECT_COUPON = 2;
    private DefaultStatusLayout mStatusLayout;
    private FillDeliveryAddressView mDeliveryAddressView;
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
    private TextView actionProtocol;
    private ViewGroup navigateBottom;
    private TextView tvUsefulCouponQuantity;
    /**
     * Holds whichever request subscribed last, because every request overwrites it in onStart;
     * onDestroy disposes only this one.
     */
    private Disposable mDisposable;
    private CommitOrderInfoBean mGoods;
    private AddressBean mAddressBean;
    /**
     * Freight and deposit are kept as decimal strings so they can go straight into BigDecimal in
     * updateTotalPriceText and into the submit request; "0" keeps the sum valid before any freight
     * is known.
     */
    private String mFreight = "0";
    private String mDeposit = "0";
    /**
     * Null means no coupon has been chosen; the submit request then sends a null coupon id.
     */
    private CouponItemBean couponItemBean;
    /**
     * Count of coupons in the list fetched during refresh; updateCouponView uses it only when no
     * coupon is chosen.
     */
    private int couponNumber = 0;
    /**
     * Written inside the refresh pipeline on an io thread and read in onSuccess on the main
     * thread, after the observeOn hand-off.
     */
    private PersonalProfileBean mProfileBean;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // Every later request and view update dereferences mGoods, so the starting intent must
        // carry this extra.
        mGoods = (CommitOrderInfoBean) getIntent().getSerializableExtra(
                "CommitRentInfo");
    }

    @Override
    protected void bindView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mDeliveryAddressView = findViewById(R.id.mDeliveryAddressView);
        tvUsefulCouponQuantity = findViewById(R.id.tv_useful_coupon_quantity);
        navigateBottom = findViewById(R.id.navigate_bottom);
        tvMinRentDays = findViewById(R.id.tv_min_rent_days);
        tvRentMaxMoney = findViewById(R.id.tv_rent_max_money);
        tvDepositLabel = findViewById(R.id.tv_deposit_label);
        tvDeposit = findViewById(R.id.tv_deposit);
        tvFreight = findViewById(R.id.tv_freight);
        ivGoods = findViewById(R.id.iv_img);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsSpec = findViewById(R.id.tv_goods_spec);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsNumber = findViewById(R.id.tv_goods_number);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        actionProtocol = findViewById(R.id.action_protocol);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_commit_rent_order;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Until the first refresh succeeds, the address view is emptied and the bottom bar is
        // hidden, so nothing can be submitted with unloaded data.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        mDeliveryAddressView.removeContent();
        navigateBottom.setVisibility(View.GONE);
        setOnRefreshListener();
        setOnSubmitClickListener();
        setSelectAddressClickListener();
        setDepositClickListener();
        setOnProtocolClickListener();
        setOnCouponClickListener();
        // Called only after every listener is set, so the refresh listener is already in place
        // when a refresh is requested.
        mStatusLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Refresh pipeline: the default address request runs first, and concatMap then
                // starts the combined requests on an io thread. Only the final result is moved to
                // the main thread for view updates.
                HttpHandler.create(RemoteAddressRepository.class)
                        .getUserDefaultAddress(ServerField.getAuthorizationHeader())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .concatMap(new Function<AddressBean,
                                ObservableSource<FreightInfoBean>>() {
                            @Override
                            public ObservableSource<FreightInfoBean>
                            apply(AddressBean address) throws Exception {
                                // A null address has no id to send to the freight request, so this
                                // branch replaces freight with a local bean flagged null and still
                                // fetches the profile and the coupons.
                                if (address.isNull()) {
                                    mAddressBean = null;
                                    FreightInfoBean tempFreightInfoBean = new FreightInfoBean();
                                    tempFreightInfoBean.setNull(true);
                                    // With three sources that each emit once, combineLatest emits
                                    // a single combined value after all three have answered, and
                                    // an error from any of them reaches onFailure.
                                    return Observable.combineLatest(
                                            Observable.just(tempFreightInfoBean),
                                            HttpHandler.create(RemoteMineRepository.class)
                                                    .getLoginUserProfile(ServerField.getAuthorizationHeader()),
                                            HttpHandler.create(RemoteCouponRepository.class)
                                                    .getStateCouponList(ServerField.getAuthorizationHeader(),
                                                            mGoods.getGoodsAttrId(),
                                                            1,
                                                            0),
                                            new Function3<FreightInfoBean, PersonalProfileBean, CouponListBean, FreightInfoBean>() {
                                                @Override
                                                public FreightInfoBean apply(FreightInfoBean freightInfo, PersonalProfileBean personalProfile, CouponListBean couponListBean) throws Exception {
                                                    mProfileBean = personalProfile;
                                                    // Only the coupon count is kept; the coupon beans
                                                    // themselves are not stored.
                                                    couponNumber = CollectionUtils.listSize(couponListBean.getList());
                                                    return freightInfo;
                                                }
                                            });
                                } else {
                                    // Reached only for a real address, so the freight request
                                    // below can safely read mAddressBean's id.
                                    mAddressBean = address;
                                }
                                return Observable.combineLatest(
                                        HttpHandler.create(RemoteFreightRepository.class)
                                                .getFreightInfo(ServerField.getAuthorizationHeader(),
                                                        1,
                                                        null,
                                                        mGoods.getGoodsId(),
                                                        mGoods.getNumber(),
                                                        String.valueOf(mAddressBean.getId()),
                                                        mGoods.getGoodsAttrId()),
                                        HttpHandler.create(RemoteMineRepository.class)
                                                .getLoginUserProfile(ServerField.getAuthorizationHeader()),
                                        HttpHandler.create(RemoteCouponRepository.class)
                                                .getStateCouponList(ServerField.getAuthorizationHeader(),
                                                        mGoods.getGoodsAttrId(),
                                                        1,
                                                        0),
                                        new Function3<FreightInfoBean, PersonalProfileBean, CouponListBean, FreightInfoBean>() {
                                            @Override
                                            public FreightInfoBean apply(FreightInfoBean freightInfo, PersonalProfileBean personalProfile, CouponListBean couponListBean) throws Exception {
                                                mProfileBean = personalProfile;
                                                couponNumber = CollectionUtils.listSize(couponListBean.getList());
                                                return freightInfo;
                                            }
                                        });
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FreightInfoBean>() {
                            @Override
                            public void onSuccess(FreightInfoBean freightInfoBean) {
                                // The maximum rent amount always shows the full goods deposit,
                                // even when the payable deposit below is discounted.
                                tvRentMaxMoney.setText(StringFormat.chinaMoney(mGoods.getDeposit()));
                                // mDeposit is reset from the goods on every refresh, so repeated
                                // refreshes never apply the 0.80 factor twice.
                                mDeposit = mGoods.getDeposit();
                                // The profile's credit status decides the deposit: 0 not
                                // authorized yet, 1 below 650 points, 2 at least 650 points,
                                // which pays 80 percent of the goods deposit ("500" gives
                                // "400.00").
                                if (mProfileBean.getStatus() == 0) {
                                    tvDepositLabel.setText(R.string.tip_deposit_credit_unauthorized);
                                } else if (mProfileBean.getStatus() == 1) {
                                    tvDepositLabel.setText(R.string.tip_deposit_credit_not_enough);
                                } else if (mProfileBean.getStatus() == 2) {
                                    // The BigDecimal scale adds up, so "99.9" times "0.80" gives
                                    // "79.920". Any status other than 0, 1 or 2 leaves the full
                                    // deposit and the label unchanged.
                                    mDeposit = new BigDecimal(mGoods.getDeposit())
                                            .multiply(new BigDecimal("0.80")).toString();
                                    tvDepositLabel.setText(R.string.tip_deposit_credit_discount);
                                }
                                tvMinRentDays.setText(getString(R.string.format_day,
                                        mGoods.getMinRentTime()));
                                tvDeposit.setText(StringFormat.chinaMoney(mDeposit));
                                // Passing the stored coupon keeps a coupon chosen earlier on
                                // screen after a refresh.
                                updateCouponView(couponItemBean);
                                Glide.with(CommitRentOrderActivity.this)
                                        .load(mGoods.getGoodsImgUrl())
                                        .apply(GlideUtils.primaryOptions())
                                        .into(ivGoods);
                                tvGoodsName.setText(mGoods.getGoodsName());
                                tvGoodsPrice.setText(getString(R.string.format_price_per_day,
                                        mGoods.getPrice()));
                                tvGoodsNumber.setText(getString(R.string.format_quantity,
                                        mGoods.getNumber()));
                                tvGoodsSpec.setText(mGoods.getSpec());
                                // Freight is adopted only with an address; otherwise mFreight
                                // keeps its earlier value, which is "0" on the first load.
                                if (mAddressBean != null) {
                                    updateAddressView(mAddressBean);
                                    mFreight = freightInfoBean.getTransFee();
                                } else {
                                    mDeliveryAddressView.removeContent();
                                }
                                // The total must be recomputed after mDeposit and mFreight are
                                // both final for this refresh.
                                updateTotalPriceText(mAddressBean);
                                updateFreightText(mFreight);
                                // The bottom bar becomes visible only here, after all data has
                                // loaded.
                                navigateBottom.setVisibility(View.VISIBLE);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // The bottom bar stays in whatever state it had, so on a
                                // first-load failure it remains hidden.
                                mStatusLayout.notifyFailure();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Storing the subscription lets onDestroy dispose the pipeline if
                                // the page closes mid-request.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setSelectAddressClickListener() {
        mDeliveryAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list with type 1 and the current address id, or null when none
                // is set; the choice returns under REQUEST_CODE_SELECT_ADDRESS.
                Flight.with(CommitRentOrderActivity.this)
                        .path("/mine/address/list")
                        .withInt("type", 1)
                        .withString("selectedId", mAddressBean == null ? null : mAddressBean.getId())
                        .out(REQUEST_CODE_SELECT_ADDRESS);
            }
        });
    }

    private void setOnSubmitClickListener() {
        findViewById(R.id.action_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address is required, because its id is part of the submit request.
                if (mAddressBean == null) {
                    GlobalToast.show(R.string.tip_fill_in_delivery_address);
                } else {
                    // Submits the goods attribute id, the current freight string, the address id
                    // and the chosen coupon id, or null when no coupon is chosen.
                    HttpHandler.create(RemoteOrderRepository.class)
                            .commitRentOrder(ServerField.getAuthorizationHeader(),
                                    mGoods.getGoodsAttrId(),
                                    mFreight,
                                    String.valueOf(mAddressBean.getId()),
                                    couponItemBean == null ? null : couponItemBean.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<CommitOrderResultBean>() {
                                @Override
                                public void onSuccess(CommitOrderResultBean commitOrderResultBean) {
                                    DialogFactory.dismissLoadingDialog(CommitRentOrderActivity.this);
                                    GlobalToast.show(R.string.msg_success_commit);
                                    // An order the server marks free goes straight to the success
                                    // page; any other order goes to the rent payment page, which
                                    // also receives the order number.
                                    if (ServerField.booleanValue(commitOrderResultBean.getIs_free())) {
                                        Flight.with(CommitRentOrderActivity.this)
                                                .path("/pay/order/success")
                                                .withInt("type", 0)
                                                .withString("orderId", commitOrderResultBean.getOrderId())
                                                .out();
                                    } else {
                                        Flight.with(CommitRentOrderActivity.this)
                                                .path("/pay/rent")
                                                .withInt("type", 0)
                                                .withString("orderId", commitOrderResultBean.getOrderId())
                                                .withString("orderNo", commitOrderResultBean.getOrderNo())
                                                .out();
                                    }
                                    // Closes this page after routing, so going back does not
                                    // return to an already submitted order.
                                    finish();
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                    // The commit dialog from onStart is dismissed on both success
                                    // and failure.
                                    DialogFactory.dismissLoadingDialog(CommitRentOrderActivity.this);
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    mDisposable = disposable;
                                    // The commit dialog appears when the request subscribes and
                                    // stays up until a result arrives.
                                    DialogFactory.showCommitDialog(CommitRentOrderActivity.this);
                                }
                            });
                }
            }
        });
    }

    private void updateAddressView(AddressBean address) {
        // Province, city, district and detail are joined with no separator between them.
        mDeliveryAddressView.setContentText(address.getUsername(),
                address.getPhone(),
                address.getProvince() + address.getCity() + address.getDistrict()
                        + address.getDetail());
    }

    private void setOnProtocolClickListener() {
        final int textColor = 0xFFB9B9B9;
        // The layout text must contain "《": otherwise indexOf returns -1 and setSpan rejects the
        // negative bound. Text before that character gets a plain color span; the clickable span
        // runs from it to the end.
        final int startIndex = actionProtocol.getText().toString().indexOf("《");
        SpannableString spannableString = new SpannableString(
                actionProtocol.getText().toString());
        // ClickableSpan gets touches only through a link movement method, so the protocol link
        // needs this to respond.
        actionProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0,
                startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Flight.with(CommitRentOrderActivity.this)
                        .path("/protocol/rent")
                        .out();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look with a fixed color and no underline.
                ds.setColor(Color.parseColor("#848484"));
                ds.setUnderlineText(false);
            }
        }, startIndex, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionProtocol.setText(spannableString);
    }

    private void setOnCouponClickListener() {
        findViewById(R.id.action_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens coupon selection for this goods attribute id with a fixed number of 1; the
                // result returns under REQUEST_CODE_SELECT_COUPON.
                Flight.with(CommitRentOrderActivity.this)
                        .path("/coupon/select")
                        .withString("goodsItemId", mGoods.getGoodsAttrId())
                        .withInt("number", 1)
                        .consumer(new Consumer<Ticket>() {
                            @Override
                            public void accept(Ticket ticket) {
                                // The current coupon id is added only when a coupon is already
                                // chosen, so a first selection sends no id.
                                if (couponItemBean != null) {
                                    ticket.withString("couponId", couponItemBean.getId());
                                }
                            }
                        })
                        .out(REQUEST_CODE_SELECT_COUPON);
            }
        });
    }
    private void setDepositClickListener() {

    }
    /**
     * Re-prices freight for a newly picked address. The address is adopted only when the server
     * returns real freight information, so a failed lookup leaves the earlier address in
     * mAddressBean.
     */
    private void observeFreight(final AddressBean addressBean) {
        HttpHandler.create(RemoteFreightRepository.class)
                .getFreightInfo(ServerField.getAuthorizationHeader(),
                        1,
                        null,
                        mGoods.getGoodsId(),
                        mGoods.getNumber(),
                        addressBean.getId(),
                        mGoods.getGoodsAttrId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<FreightInfoBean>() {
                    @Override
                    public void onSuccess(FreightInfoBean freightInfo) {
                        // On success the freight, total and address views are all refreshed from
                        // the newly adopted address.
                        if (!freightInfo.isNull()) {
                            mAddressBean = addressBean;
                            mFreight = freightInfo.getTransFee();
                            updateFreightText(mFreight);
                            updateTotalPriceText(mAddressBean);
                            updateAddressView(mAddressBean);
                        } else {
                            // A null freight result resets freight to "0", hides the bottom bar
                            // and shows the failure state, so the order cannot be submitted for
                            // that address.
                            mFreight = "0";
                            navigateBottom.setVisibility(View.GONE);
                            mStatusLayout.notifyFailure();
                        }
                        // The loading dialog from onStart is dismissed on every outcome, success
                        // or failure.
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
                    public void onStart(Disposable disposable) {
                        mDisposable = disposable;
                        // A loading dialog covers the screen while freight is re-priced.
                        DialogFactory.showLoadingDialog(CommitRentOrderActivity.this, null);
                    }
                });
    }

    private void updateFreightText(String freight) {
        // Freight is shown only when an address exists, because without one no freight has been
        // fetched for it.
        if (mAddressBean != null) {
            tvFreight.setText(StringFormat.chinaMoney(freight));
        } else {
            tvFreight.setText("");
        }
    }

    private void updateTotalPriceText(AddressBean addressBean) {
        // The payable amount is deposit plus freight; the coupon is not part of the sum. For
        // example, mDeposit "400.00" plus mFreight "12" gives "412.00" before formatting.
        String tempText = getString(R.string.format_need_pay_price,
                StringFormat.chinaMoney(new BigDecimal(mDeposit)
                        .add(new BigDecimal(mFreight)).toString()));
        SpannableString spannableString = new SpannableString(tempText);
        // The color span covers the string from its fourth character to the end.
        spannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(CommitRentOrderActivity.this,
                                R.color.text_attractive_default)),
                3, spannableString.length(), Spannable
                        .SPAN_INCLUSIVE_INCLUSIVE);
        tvTotalPrice.setText(spannableString);
    }

    private void updateCouponView(CouponItemBean newCoupon) {
        // With no coupon chosen, the view shows either a no-coupon hint when the count is 0 or the
        // count of usable coupons. A chosen coupon shows its name, passed to
        // StringFormat.ellipsize with a limit of 14.
        if (newCoupon == null) {
            if (couponNumber == 0) {
                tvUsefulCouponQuantity.setHint(R.string.tip_no_useful_coupon);
            } else {
                tvUsefulCouponQuantity.setText(getString(R.string.format_coupon_quantity,
                        couponNumber));
            }
        } else {
            tvUsefulCouponQuantity.setText(StringFormat.ellipsize(newCoupon.getName(), 14));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the selection screens count only with result code 200.
        if (REQUEST_CODE_SELECT_ADDRESS == requestCode && resultCode == 200) {
            AddressBean address = (AddressBean) data.getSerializableExtra("address");
            // A returned address is not shown right away; observeFreight adopts it only after its
            // freight loads.
            if (address != null) {
                observeFreight(address);
            } else {
                // A null address clears the stored address and the view, and updateFreightText
                // then blanks the freight field because mAddressBean is null.
                mAddressBean = null;
                mDeliveryAddressView.removeContent();
                updateFreightText("");
            }
        } else if (REQUEST_CODE_SELECT_COUPON == requestCode && resultCode == 200) {
            // The extra may be null, which sets the state back to no coupon, and updateCouponView
            // then shows the count or the hint again.
            couponItemBean = (CouponItemBean) data.getSerializableExtra("coupon");
            updateCouponView(couponItemBean);
        } else if (3 == requestCode && resultCode == 200) {
            // A result with request code 3 and code 200 reloads the whole page through the refresh
            // listener.
            mStatusLayout.notifyRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposed after super.onDestroy so the last pending request no longer reaches this page's
        // views.
        DisposableUtils.dispose(mDisposable);
    }
}
