/*
 * Shows a buy-back request form for one goods item and submits it, either creating a new request
 * or changing the logistics number of an existing one. The EditBackBuyBean passed in the launching
 * intent picks the mode: an empty id means a new request. Each page refresh loads the company
 * receiving address; for a new request it then chains a discount lookup, whose result is written
 * into the bean before updateView fills the screen. The confirm button requires a logistics
 * number, calls create or update, and returns the submitted values to the caller with result code
 * 200. Each request's subscription is kept in combineDisposable and disposed in onDestroy.
 */
package com.briraria.buy.module.backbuy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.repository.data.BackBuyDiscount;
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteBuyBackRepository;
import com.obbemex.shop.repository.remote.param.CreateBackBuyOrderParam;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FillDeliveryAddressView;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.NumberCounter;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public class EditBackBuyActivity extends BaseV2Activity {

    private ImageView ivGoodsImage;
    private TextView tvGoodsName;
    private TextView tvGoodsSpec;
    private TextView tvGoodsPrice;
    private TextView tvAllowApplyNumber;
    private TextView tvApplyNumber;
    private NumberCounter counterApplyNumber;
    private TextView tvCurrentDiscount;
    private TextView tvMaxBack;
    private EditText etLogisticsNo;
    private TextView actionConfirm;
    private DefaultStatusLayout mStatusLayout;
    private FillDeliveryAddressView mDeliveryAddressView;
    private FreeToolbar mToolbar;
    private TextView tvUseTimeLimit;

    /**
     * Read once from the intent extra "applyGoods". In new-request mode the refresh overwrites its
     * discount, and updateMaxBack reads the discount from here.
     */
    private EditBackBuyBean mEditBackBuyBean;
    /**
     * Set by either refresh path before updateView runs. In the new-request path it is written
     * inside the flatMap, on the io scheduler.
     */
    private CompanyAddressBean companyAddressBean;

    /**
     * Holds one keyed subscription per request type, so onDestroy can dispose whatever is still
     * pending.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Created before onViewCreated, which starts the subscriptions that are added to it.
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The caller must supply this extra. isNewApply dereferences it, so a missing extra throws
        // a NullPointerException once a refresh or confirm runs.
        mEditBackBuyBean = (EditBackBuyBean) getIntent().getSerializableExtra("applyGoods");

        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // A new request has no discount yet, so the discount is fetched after the address.
                // Editing an existing request keeps the bean's own discount and max_price.
                if (isNewApply()) {
                    HttpHandler.create(RemoteAddressRepository.class)
                            .getCompanyAddress()
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Function<CompanyAddressBean, ObservableSource<BackBuyDiscount>>() {
                                @Override
                                public ObservableSource<BackBuyDiscount> apply(CompanyAddressBean companyAddressBean) throws Exception {
                                    EditBackBuyActivity.this.companyAddressBean = companyAddressBean;
                                    // orderGoodsId is only set for beans built from a sale order
                                    // item, which is exactly the new-request case.
                                    return HttpHandler.create(RemoteBuyBackRepository.class).getDiscount(ServerField.getAuthorizationHeader(), mEditBackBuyBean.orderGoodsId);
                                }
                            })
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<BackBuyDiscount>() {
                                @Override
                                public void onSuccess(BackBuyDiscount backBuyDiscount) {
                                    // Stored on the bean before updateView, because both the
                                    // discount label and updateMaxBack read it from there.
                                    mEditBackBuyBean.discount = backBuyDiscount.getDiscount();
                                    updateView(mEditBackBuyBean, companyAddressBean);
                                    mStatusLayout.notifySuccess();
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    // On failure the bean and form fields stay unchanged, and the
                                    // status layout shows its failure state with the server's
                                    // message.
                                    mStatusLayout.notifyFailure();
                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    combineDisposable.addDisposable("getDiscount", disposable);
                                }
                            });
                } else {
                    HttpHandler.create(RemoteAddressRepository.class)
                            .getCompanyAddress()
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<CompanyAddressBean>() {
                                @Override
                                public void onSuccess(CompanyAddressBean companyAddressBean) {
                                    EditBackBuyActivity.this.companyAddressBean = companyAddressBean;
                                    updateView(mEditBackBuyBean, companyAddressBean);
                                    mStatusLayout.notifySuccess();
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    mStatusLayout.notifyFailure();
                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    combineDisposable.addDisposable("getCompanyAddress", disposable);
                                }
                            });
                }
            }
        });
        // Submits the form; both paths require a non-empty logistics number.
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty logistics number stops the submit here, so no request is sent.
                if (TextUtils.isEmpty(etLogisticsNo.getText().toString())) {
                    GlobalToast.show(R.string.tip_fill_in_logistics_no);
                    return;
                }
                if (isNewApply()) {
                    // Sends the order item id, the typed logistics number and the counter value;
                    // updateView bounds the counter to 1..can_buy_back_num.
                    HttpHandler.create(RemoteBuyBackRepository.class)
                            .createOrder(ServerField.getAuthorizationHeader(), ParamFactory.generationParamBody(
                                    new CreateBackBuyOrderParam(mEditBackBuyBean.orderGoodsId,
                                            etLogisticsNo.getText().toString(),
                                            counterApplyNumber.getCurrentNumber())))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    Intent data = new Intent();
                                    data.putExtra("orderGoodsId", mEditBackBuyBean.orderGoodsId);
                                    data.putExtra("applyNumber", counterApplyNumber.getCurrentNumber());
                                    GlobalToast.show(R.string.msg_success_commit);
                                    // Returns orderGoodsId and applyNumber to the caller under
                                    // result code 200, then posts a sale-order change event before
                                    // closing.
                                    setResult(200, data);
                                    //所有订单界面要实时更新
                                    SimpleEventBus.getInstance().notifySaleOrderChanged(mEditBackBuyBean.orderGoodsId, 10);
                                    finish();
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    combineDisposable.addDisposable("new", disposable);
                                }
                            });
                } else {
                    // Editing sends only the request id and the new logistics number. The quantity
                    // counter is disabled in this mode, so its value is not sent.
                    HttpHandler.create(RemoteBuyBackRepository.class)
                            .updateOrder(ServerField.getAuthorizationHeader(), mEditBackBuyBean.id, etLogisticsNo.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    Intent data = new Intent();
                                    data.putExtra("id", mEditBackBuyBean.id);
                                    data.putExtra("logistics", etLogisticsNo.getText().toString());
                                    GlobalToast.show(R.string.msg_success_commit);
                                    // Uses the same result code 200 as the create path, but
                                    // returns id and logistics instead, and posts no sale-order
                                    // event.
                                    setResult(200, data);
                                    finish();
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    combineDisposable.addDisposable("update", disposable);
                                }
                            });
                }
            }
        });
        // Issued last, once the refresh and confirm listeners are in place.
        mStatusLayout.notifyRefresh();
    }

    /**
     * Fills the form from the bean and the company address. In new-request mode it must run after
     * discount is set, since the discount text and updateMaxBack both read it.
     */
    private void updateView(EditBackBuyBean backBean, CompanyAddressBean companyAddressBean) {
        mDeliveryAddressView.setContentText(companyAddressBean.getReceiver(),
                companyAddressBean.getReceiverPhone(),
                companyAddressBean.getReceiverAddress());
        // New request: the counter runs from 1 to can_buy_back_num, starts at 1, and the refund is
        // recomputed on each change. Editing: the counter is locked to the stored quantity and the
        // server's max_price is shown unchanged.
        if (isNewApply()) {
            counterApplyNumber.setEnabled(true);
            counterApplyNumber.setMinNumber(1);
            counterApplyNumber.setMaxNumber(backBean.can_buy_back_num);
            counterApplyNumber.setCurrentNumber(1);
            counterApplyNumber.setOnNumberChangeListener(new NumberCounter.OnNumberChangeListener() {
                @Override
                public void onNumberChange(int number, boolean isOverMax) {
                    // Writes the number back to the counter, then recomputes the refund from that
                    // same value.
                    counterApplyNumber.setCurrentNumber(number);
                    updateMaxBack(mEditBackBuyBean, number);
                }
            });
            updateMaxBack(backBean, 1);
            mToolbar.setTitle(R.string.one_key_back_buy);
        } else {
            counterApplyNumber.setEnabled(false);
            counterApplyNumber.setCurrentNumber(backBean.quantity);
            tvMaxBack.setText(backBean.max_price);
            mToolbar.setTitle(R.string.modify_back_buy);
        }
        tvCurrentDiscount.setText(getString(R.string.format_discount, backBean.discount));
        etLogisticsNo.setText(backBean.logistics_number);

        Glide.with(this)
                .load(backBean.goods_pic).into(ivGoodsImage);
        tvGoodsName.setText(backBean.goods_name);
        tvGoodsSpec.setText(backBean.goods_propertys);
        tvGoodsPrice.setText(StringFormat.chinaMoney(backBean.univalent));

        // In edit mode both labels show the same number, because covert copies quantity into
        // can_buy_back_num.
        tvAllowApplyNumber.setText(getString(R.string.format_apply_allow_number_colon, String.valueOf(backBean.quantity)));
        tvApplyNumber.setText(getString(R.string.format_edit_apply_number, String.valueOf(backBean.can_buy_back_num)));
        tvUseTimeLimit.setText(getString(R.string.format_day, backBean.useDayLimit));
    }

    /**
     * Refund = applyNumber × univalent × 0.1 × discount, computed with exact decimal BigDecimal
     * arithmetic. Example: 2 items at univalent "50" with discount "8" give 100 × 0.1 = 10.0, then
     * × 8 = 80.0, so "80.0" is formatted. Both strings must be numeric, since new BigDecimal
     * throws on null or non-numeric text.
     */
    private void updateMaxBack(EditBackBuyBean backBean, int applyNumber) {
        tvMaxBack.setText(StringFormat.chinaMoney(
                new BigDecimal(applyNumber).multiply(new BigDecimal(backBean.univalent))
                        .multiply(new BigDecimal("0.1"))
                        .multiply(new BigDecimal(backBean.discount)).toString()));
    }

    /**
     * A null or empty id means no buy-back request exists yet. covert(SaleOrderGoodsItemBean)
     * produces that case, while covert(BackBuyListBean.ItemsBean) carries the request's id.
     */
    private boolean isNewApply() {
        return TextUtils.isEmpty(mEditBackBuyBean.id);
    }

    @Override
    protected void bindView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        ivGoodsImage = findViewById(R.id.iv_goods_image);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsSpec = findViewById(R.id.tv_goods_spec);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvAllowApplyNumber = findViewById(R.id.tv_allow_apply_number);
        tvApplyNumber = findViewById(R.id.tv_apply_number);
        counterApplyNumber = findViewById(R.id.counter_apply_number);
        tvCurrentDiscount = findViewById(R.id.tv_current_discount);
        tvMaxBack = findViewById(R.id.tv_max_back);
        etLogisticsNo = findViewById(R.id.et_logistics_no);
        actionConfirm = findViewById(R.id.action_confirm);
        mDeliveryAddressView = findViewById(R.id.mDeliveryAddressView);
        mToolbar = findViewById(R.id.mToolbar);
        tvUseTimeLimit = findViewById(R.id.tv_use_time_limit);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_edit_back_buy;
    }

    @Override
    protected void onDestroy() {
        // Disposes the subscriptions collected in combineDisposable before the activity is torn
        // down.
        combineDisposable.dispose();
        super.onDestroy();
    }
}
