/*
 * Lets the user choose a payment method for a member payment and pay with WeChat. initView reads
 * the PayPageBO passed under "info", resolves the payment service and member pay API, and binds
 * the views. initData wires a reload that asks the payment service for a fresh PayPageBO, shows
 * only the enabled methods and preselects the first one. The confirm button pays only when WeChat
 * is selected. A successful payment and the back action both open member/payResult with the
 * current payPage. Subscriptions are kept in a tracker that onDestroy clears.
 */
package com.velnenia.shop.module.activity.member.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.base.ServiceFactory;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.PaymentService;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.data.PaySaleOrderParamEntity;
import com.velnenia.repository.remote.MemberPayApi;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.status.LoadListener;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.WechatSdkClient;
import org.dalmemex.opensdk.wechat.pay.EmptyPayload;
import org.dalmemex.opensdk.wechat.pay.WeChatPayload;
import org.dalmemex.flight.Flight;
import io.reactivex.disposables.Disposable;

public class MemberSelectPayWayActivity extends AbstractControlActivity {


    /**
     * Index into payWayContainers: 0 is WeChat, 1 is Alipay, and -1 means nothing is selected.
     */
    private int selectedPayWay = -1;

    private int previousPayWay = -1;

    private UIToolbar toolbar;
    private View[] payWayContainers;
    private View weChatDivider;
    private View alipayDivider;
    private TextView sureButton;
    private StatusLayout statusHelper;
    private PayPageBO payPage;

    private MemberPayApi remoteRepository;
    private PaymentService payRepository;

    /**
     * Holds subscriptions under the keys "info" (page reload) and "wechat" (payment), so onDestroy
     * can clear them together.
     */
    private RequestTracker disposables =new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        payPage = getIntent().getParcelableExtra("info");
        ServiceFactory domainProvider=DomainProvider.get(this);
        payRepository=domainProvider.getPaymentService();
        RepositoryProvider repositoryProvider=RepositoryProvider.get(this);
        remoteRepository=repositoryProvider.getMemberPayApi();
        setContentView(R.layout.activity_select_pay_way);
        weChatDivider = findViewById(R.id.weChatContainerDivider);
        alipayDivider =findViewById(R.id.alipayContainerDivider);
        toolbar = findViewById(R.id.mToolbar);
        // The order of this array defines the pay-way indexes: WeChat must stay at 0 and Alipay at
        // 1.
        payWayContainers = new View[]{
                findViewById(R.id.wechatPayContainer),
                findViewById(R.id.alipayContainer)};
        sureButton =findViewById(R.id.sureButton);
        statusHelper =new StatusLayout(findViewById(R.id.mContentView));
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
            statusHelper.addStatusView(StatusViewFactory.createDefaultRefreshView(this, new LoadListener(){

                @Override
                public void onLoad() {
                    // The returned PayPageBO replaces the one from the intent. Later payments and
                    // result navigation use this replacement.
                    payRepository.createPayPage(payPage)
                            .subscribe(new ResultCallback<PayPageBO>() {
                                @Override
                                public void onSuccess(PayPageBO payPageBO) {
                                    payPage=payPageBO;
                                    // Clears any earlier highlight first, so a reload that
                                    // disables the previously chosen method does not leave it
                                    // marked.
                                    selectPayWay(-1);
                                    payWayContainers[0].setVisibility(payPage.isWechatPayEnabled()?View.VISIBLE : View.GONE);
                                    weChatDivider.setVisibility(payPage.isWechatPayEnabled()?View.VISIBLE:View.GONE);
                                    payWayContainers[1].setVisibility(payPage.isAlipayEnabled()?View.VISIBLE:View.GONE);
                                    alipayDivider.setVisibility(payPage.isAlipayEnabled()?View.VISIBLE : View.GONE);
                                    // WeChat is preferred when both methods are enabled. If
                                    // neither is enabled the selection stays -1, and confirming
                                    // only shows the "no way" toast.
                                    if (payPage.isWechatPayEnabled()){
                                        selectPayWay(0);
                                    }else if (payPage.isAlipayEnabled()){
                                        selectPayWay(1);
                                    }
                                    statusHelper.showContent();
                                }

                                @Override
                                public void onFailure(ApiError apiError) {
                                    // On failure the layout switches to status 3 and the API error
                                    // message is shown as a toast.
                                    statusHelper.showStatus(3);
                                    ToastUtils.showToastText(getApplicationContext(),apiError.getErrorMessage());
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    disposables.add("info",disposable);
                                }
                            });
                }
            }));
            statusHelper.addStatusView(new NetworkFailureStatusView(this));
            toolbar.setOnNavigateClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            payWayContainers[0].setOnClickListener(payWayClickListener);
            payWayContainers[1].setOnClickListener(payWayClickListener);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only index 0 starts a payment. Alipay (1) and no selection (-1) both fall
                    // through to the toast.
                    if (selectedPayWay == 0){
                        payByWechat(payPage,WeChatClient.with(MemberSelectPayWayActivity.this));
                    }else{
                        ToastUtils.showToast(getApplicationContext(),R.string.msg_failure_pay_no_way);
                    }
                }
            });
            // Whenever a "set_pay_password" broadcast arrives, the layout switches to status 2,
            // the same status initData ends with.
            BroadcastHelper.register(this, this, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    statusHelper.showStatus(2);
                }
            },"set_pay_password");
        statusHelper.showStatus(2);
    }

    /**
     * The order call runs on io.reactivex.schedulers.Schedulers.io(). Its result becomes the SDK payload, and the pay call
     * is then moved back via io.reactivex.android.schedulers.AndroidSchedulers.mainThread() for the callback. Any SDK error is turned into a
     * fixed failure ApiError, so onFailure only ever sees ApiError.
     */
    private void payByWechat(PayPageBO payPage, WechatSdkClient payClient){
        // The amount sent is payPage.getNeedPayMoney(), which comes from the page object passed
        // in, normally the refreshed one. Each field of the order response is copied one-to-one
        // into the WeChat payload.
        remoteRepository.createWxAppPay(payPage.getNeedPayMoney())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<PaySaleOrderParamEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(PaySaleOrderParamEntity entity) {
                        WeChatPayload payload=new WeChatPayload();
                        payload.nonceStr=entity.getNonceStr();
                        payload.packageValue=entity.getPackageX();
                        payload.partnerId=entity.getPartnerid();
                        payload.prepayId=entity.getPrepayid();
                        payload.sign=entity.getSign();
                        payload.signType=entity.getSignType();
                        payload.timeStamp=entity.getTimeStamp();
                        return payClient.pay(payload)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .flatMap(new io.reactivex.functions.Function<EmptyPayload, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(EmptyPayload payload) {
                                        // A successful SDK call becomes the localized success
                                        // text, which onSuccess shows as a toast.
                                        return Observable.just(getResources().getString(R.string.msg_success_pay));
                                    }
                                }).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, ObservableSource<? extends String>>() {
                                    @Override
                                    public ObservableSource<? extends String> apply(Throwable throwable) {
                                        return Observable.error(new ApiError("支付失败"));
                                    }
                                });
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        ToastUtils.showToastText(getApplicationContext(),message);
                        // On success the activity moves to the result page and finishes.
                        navigateToPayResult(payPage);
                    }

                    @Override
                    public void onFailure(ApiError exception) {
                        // The loading dialog shown in onSubscribe is dismissed here before the
                        // error toast.
                        DialogHelper.dismissLoading(MemberSelectPayWayActivity.this);
                        ToastUtils.showToastText(getApplicationContext(),exception.getErrorMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add("wechat",disposable);
                        // The loading dialog is shown as soon as the request is subscribed, before
                        // the order call returns.
                        DialogHelper.showLoading(MemberSelectPayWayActivity.this);
                    }
                });
    }


    /**
     * Container ids map to pay-way indexes. A click on any other view is ignored.
     */
    private View.OnClickListener payWayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wechatPayContainer:
                    selectPayWay(0);
                    break;
                case R.id.alipayContainer:
                    selectPayWay(1);
                    break;
                default:
            }
        }
    };

    /**
     * Does nothing when the way is already selected. Otherwise it clears the old container's
     * selected state and sets the new one. Example: going from 0 to 1 clears WeChat, selects
     * Alipay and stores 1. Passing -1 only clears.
     */
    private void selectPayWay(int payWay) {
        if (payWay == selectedPayWay) {
            return;
        }
        if (selectedPayWay != -1) {
            payWayContainers[selectedPayWay].setSelected(false);
        }
        if (payWay != -1) {
            payWayContainers[payWay].setSelected(true);
        }
        selectedPayWay = payWay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onBackPressed() {
        // Going back still opens the result page with the current payPage before the normal back
        // handling closes this screen.
        Flight.from(this)
                .path("member/payResult")
                .withParcelable("info", payPage)
                .navigate();
        super.onBackPressed();
    }

    public void navigateToPayResult(PayPageBO payPage) {
        Flight.from(this)
                .path("member/payResult")
                .withParcelable("info", payPage)
                .navigate();
        finish();
    }


}
