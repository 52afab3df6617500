/*
 * Confirmation screen for exchanging bonus points for one goods item, built from the
 * CommitBonusGoodsInfo passed in the intent under "goodsInfo". On page refresh it fetches the
 * user's default address and, when one exists, the freight for this goods and that address. It
 * then fills the address view, the goods fields and the freight, and marks the status layout
 * successful. Picking another address opens the address list with request code 1; a result of 200
 * reloads the freight for the returned address through observeFreight. The exchange button needs
 * an address, sends the current freight, and on success routes either to the pay-success page or
 * to the bonus payment page. Requests are tracked under string keys in combineDisposable, which
 * onDestroy disposes.
 */
package com.briraria.buy.module.bonus.commit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.obbemex.shop.repository.data.FreightInfoBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteBonusRepository;
import com.obbemex.shop.repository.remote.RemoteFreightRepository;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.event.CommitOrderMessage;
import com.briraria.buy.view.FillDeliveryAddressView;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.androidbroadcast.PromoteLocalBroadcastManager;
import org.dalmemex.eventbus.EventBus;
import org.dalmemex.flight.Flight;

public class CommitBonusApplyActivity extends BaseV2Activity {

    /**
     * Subscriptions are stored under the keys "main", "exchange" and "observeFreight", so each
     * kind of request has its own slot.
     */
    private CombineDisposable combineDisposable;

    private CommitBonusGoodsInfo commitBonusGoodsInfo;

    private DefaultStatusLayout mStatusLayout;
    private FillDeliveryAddressView deliveryAddressView;
    private ImageView ivGoodsPic;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private TextView tvGoodsQuantity;
    private TextView tvTotalPrice;
    private TextView tvFreight;
    private TextView actionExchange;

    /**
     * Freight as a string, starting at "0.00". It is replaced by the page load and by
     * observeFreight, and is sent as-is with the exchange request.
     */
    private String freight = "0.00";
    /**
     * Null means no delivery address is chosen; the exchange button refuses to submit while it is
     * null.
     */
    private AddressBean mAddressBean;
    /*******************************
     * Activity Life ↓
     *******************************/
    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        combineDisposable = new CombineDisposable();
        // The extra is cast without a check, and later code calls getters on it, so the caller
        // must supply a CommitBonusGoodsInfo under this key.
        commitBonusGoodsInfo = (CommitBonusGoodsInfo) getIntent().getSerializableExtra("goodsInfo");
    }

    @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        deliveryAddressView = findViewById(R.id.delivery_address_view);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsQuantity = findViewById(R.id.tv_goods_quantity);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvFreight = findViewById(R.id.tv_freight);
        actionExchange = findViewById(R.id.action_exchange);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The status layout is handed the content view it switches between loading, success and
        // failure states.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        deliveryAddressView.setType(1);

        setOnPageRefreshListener();
        setSelectAddressClickListener();
        setOnExchangeClickListener();

        // Triggers the first load through the page refresh listener set above.
        mStatusLayout.notifyRefresh();
    }

    /*******************************
     * 界面设置
     *******************************/
    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                HttpHandler.create(RemoteAddressRepository.class)
                        .getUserDefaultAddress(ServerField.getAuthorizationHeader())
                        .flatMap(new Function<AddressBean, ObservableSource<FreightInfoBean>>() {
                            @Override
                            public ObservableSource<FreightInfoBean> apply(AddressBean addressBean) throws Exception {
                                // The address is stored here, before the freight request, so
                                // onSuccess can show it alongside the fee. An isNull response is
                                // stored as null.
                                mAddressBean = addressBean.isNull() ? null : addressBean;
                                if (addressBean.isNull()) {
                                    // With no default address, a local FreightInfoBean with a fee
                                    // of "0.00" is emitted instead of calling the freight service,
                                    // so the subscriber handles both cases the same way.
                                    FreightInfoBean freightInfoBean = new FreightInfoBean();
                                    freightInfoBean.setTransFee("0.00");
                                    return Observable.just(freightInfoBean);
                                } else {
                                    // Uses the same freight query as observeFreight, keyed by this
                                    // goods id and the default address id.
                                    return HttpHandler.create(RemoteFreightRepository.class)
                                            .getFreightInfo(ServerField.getAuthorizationHeader(), 2, null, commitBonusGoodsInfo.getGoodsId(), null, addressBean.getId(), null);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FreightInfoBean>() {
                            @Override
                            public void onSuccess(FreightInfoBean freightInfoBean) {
                                // The fee is remembered in freight so a later exchange submits the
                                // same value that is shown.
                                freight = freightInfoBean.getTransFee();
                                updateAddressView(mAddressBean);

                                Glide.with(CommitBonusApplyActivity.this)
                                        .load(commitBonusGoodsInfo.getGoodsPic())
                                        .apply(GlideUtils.primaryOptions())
                                        .into(ivGoodsPic);
                                tvGoodsName.setText(commitBonusGoodsInfo.getGoodsName());
                                // The price string is shown unchanged, and it is also placed into
                                // format_bonus_point as the total.
                                tvGoodsPrice.setText(commitBonusGoodsInfo.getGoodsPrice());
                                tvGoodsQuantity.setText(getString(R.string.format_quantity,String.valueOf(commitBonusGoodsInfo.getGoodsQuantity())));
                                tvTotalPrice.setText(getString(R.string.format_bonus_point,commitBonusGoodsInfo.getGoodsPrice()));
                                tvFreight.setText(StringFormat.chinaMoney(freightInfoBean.getTransFee()));
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                // A failure in either the address step or the freight step marks
                                // the whole page as failed.
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Stored under "main", separately from the exchange and
                                // freight-change requests.
                                combineDisposable.addDisposable("main", d);
                            }
                        });
            }
        });
    }


    /*******************************
     * ClickListener Setting ↓
     *******************************/
    /**
     * 选择派送地址点击
     */
    private void setSelectAddressClickListener() {
        deliveryAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current address id as "selectedId", or null when none is set. Request
                // code 1 is the one onActivityResult checks.
                Flight.with(CommitBonusApplyActivity.this)
                        .path("/mine/address/list")
                        .withInt("type", 1)
                        .withString("selectedId", mAddressBean == null ? null : mAddressBean.getId())
                        .out(1);
            }
        });
    }

    private void setOnExchangeClickListener() {
        actionExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an address the button only shows a tip and sends no request.
                if (mAddressBean == null) {
                    GlobalToast.show(R.string.tip_select_delivery_address);
                    return;
                }
                // Submission continues only when combineDisposable reports the "exchange" key as
                // disposable; otherwise the click is ignored.
                if (!combineDisposable.isDisposable("exchange")) {
                    return;
                }
                HttpHandler.create(RemoteBonusRepository.class)
                        .exchangeBonusGoodsV2(ServerField.getAuthorizationHeader(), mAddressBean.getId(), commitBonusGoodsInfo.getGoodsId(), freight)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CommitOrderResultBean>() {
                            @Override
                            public void onSuccess(CommitOrderResultBean resultBean) {
                                GlobalToast.show(R.string.msg_success_commit);
                                // When the server flags the order as free, the screen posts a
                                // CommitOrderMessage on the EventBus, broadcasts the bonus
                                // pay-success event, opens the pay-success page and closes.
                                // Otherwise it opens the bonus payment page with the returned
                                // order number and closes.
                                if(ServerField.booleanValue(resultBean.getIs_free())) {
                                    EventBus.getInstance().post(new CommitOrderMessage(3));
                                    PromoteLocalBroadcastManager.getInstance(CommitBonusApplyActivity.this)
                                            .sendEvent(new Intent()
                                                    .addCategory("nobuy.category.bonus")
                                                    .setAction("nobuy.action.bonus.pay.success"));
                                    Flight.with(CommitBonusApplyActivity.this)
                                            .path("/pay/order/success")
                                            .withInt("type", 2)
                                            .out();
                                    finish();
                                }else {
                                    Flight.with(CommitBonusApplyActivity.this)
                                            .path("/bonus/pay")
                                            .withString("orderNo",resultBean.getOrderNo())
                                            .out();
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                // On failure the server message is shown and the screen stays
                                // open, so the user can try again.
                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("exchange", d);
                            }
                        });
            }
        });
    }

    /*******************************
     * UI更新
     *******************************/
    private void updateAddressView(AddressBean bean) {
        // A null bean clears the view. Otherwise the address line is province, city, district and
        // detail joined with no separators; for example, parts "A", "B", "C" and "12 D" become
        // "ABC12 D".
        if (bean == null) {
            deliveryAddressView.removeContent();
        } else {
            deliveryAddressView.setContentText(bean.getUsername(), bean.getPhone(), bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getDetail());
        }
    }

    /**
     * Changes the address and its freight together. For a non-null bean, mAddressBean and freight
     * are replaced only when the freight request succeeds; if it fails, the previous address stays
     * and the page is marked failed. A null bean resets freight to "0.00" and clears the address
     * at once.
     */
    private void observeFreight(AddressBean bean) {
        if (bean != null) {
            HttpHandler.create(RemoteFreightRepository.class)
                    .getFreightInfo(ServerField.getAuthorizationHeader(), 2, null, commitBonusGoodsInfo.getGoodsId(), null, bean.getId(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<FreightInfoBean>() {
                        @Override
                        public void onSuccess(FreightInfoBean infoBean) {
                            // An isNull freight response is treated as free delivery, showing and
                            // storing "0.00".
                            if (infoBean.isNull()) {
                                tvFreight.setText(StringFormat.chinaMoney("0.00"));
                                freight = "0.00";
                            } else {
                                tvFreight.setText(StringFormat.chinaMoney(infoBean.getTransFee()));
                                freight = infoBean.getTransFee();
                            }
                            // Assigned in the same callback as freight, so the address and the fee
                            // used by the exchange stay in step.
                            mAddressBean = bean;
                            updateAddressView(bean);
                        }

                        @Override
                        public void onFailure(FailureBean failure) {
                            mStatusLayout.notifyFailure();
                        }

                        @Override
                        public void onStart(Disposable d) {
                            combineDisposable.addDisposable("observeFreight", d);
                        }
                    });
        } else {
            tvFreight.setText(StringFormat.chinaMoney("0.00"));
            freight = "0.00";
            mAddressBean = null;
            updateAddressView(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 200 is handled here, by reading the "address" extra. Every
        // other result is passed to super.
        if (requestCode == 1 && resultCode == 200) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
            observeFreight(addressBean);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every keyed request, including a pending exchange, so no callback runs on a
        // destroyed activity.
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.actvitiy_commit_bonus_apply;
    }
}
