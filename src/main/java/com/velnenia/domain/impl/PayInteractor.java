/*
 * Runs the payment flows behind PaymentService: checking whether a pay password exists, loading a
 * pay page from an order, sending and checking pay-password SMS codes, setting the pay password,
 * paying through WeChat, and fetching a pay result. Most methods check their inputs, call a remote
 * API or repository on the io scheduler, map the response, and deliver it on the Android main
 * thread. Input errors use InvalidParamException for order numbers and localized ApiError messages
 * for user-entered values. A WeChat payment chains two steps: fetch the signed pay parameters from
 * PayApi, then hand them to the SDK client.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.R;
import com.velnenia.domain.UserService;
import com.velnenia.domain.model.OrderSummary;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.repository.remote.PayApi;
import com.velnenia.repository.remote.data.OrderResultEntity;
import com.velnenia.repository.remote.data.PaySaleOrderParamEntity;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;
import com.velnenia.repository.remote.WalletApi;

import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.WechatSdkClient;
import org.dalmemex.opensdk.wechat.pay.EmptyPayload;
import org.dalmemex.opensdk.wechat.pay.WeChatPayload;

class PayInteractor implements PaymentService {
    private Context context;
    private PayApi payApi;
    /**
     * Only read by hasPayPassword, which fetches the user profile through it.
     */
    private UserService userRepository;
    private WalletApi walletApi;
    private OrderService orderRepository;

    PayInteractor(Context context,
                  UserService userRepository,
                  OrderService orderRepository,
                  PayApi payApi, WalletApi walletApi) {
        // The context is only used to read string resources for messages.
        this.context = context;
        this.userRepository = userRepository;
        this.orderRepository = orderRepository;
        this.payApi = payApi;
        this.walletApi = walletApi;
    }

    @Override
    public Observable<Boolean> hasPayPassword() {
        return userRepository.getUserProfile()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<UserProfileEntity, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(UserProfileEntity userProfile) {
                        // Only an iskey value of exactly 1 yields true. A value of 0, 2 or any
                        // other number yields false.
                        return Observable.just(userProfile.getIskey() == 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayPageBO> getPayPage(String orderNo) {
        if (StringUtils.isEmpty(orderNo)) {
            // An empty order number fails with InvalidParamException and fixed English text, not
            // with a localized ApiError.
            return Observable.error(new InvalidParamException("order no is empty"));
        }
        return orderRepository.getOrderDetail(orderNo)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<OrderDetail, ObservableSource<PayPageBO>>() {
                    @Override
                    public ObservableSource<PayPageBO> apply(OrderDetail orderDetail) {
                        // Emits the pay page object held by the order detail.
                        return Observable.just(orderDetail.getPayPage());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> sendPayKeySms() {
        // A null image code selects the plain SMS request. Failures are mapped through
        // ErrorMapper.
        return payApi.sendPayKeySms(null)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends StringServerEntity>>() {
                    @Override
                    public ObservableSource<? extends StringServerEntity> apply(Throwable throwable) {
                        return ErrorMapper.map(context, throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                        return Observable.just(context.getString(R.string.msg_success_get_captcha));
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> sendPayKeySms(String imageCode) {
        // The image-code variant has no ErrorMapper step, so request errors reach the subscriber
        // unmapped.
        if (StringUtils.isEmpty(imageCode)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_image_verify_code_empty)));
        } else {
            return payApi.sendPayKeySms(imageCode)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                            return Observable.just(context.getString(R.string.msg_success_get_captcha));
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Observable<String> checkPayKeySms(String verify) {
        if (StringUtils.isEmpty(verify)) {
            // Shares its empty message with setPayKey.
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_set_pay_password_verify_code_empty)));
        } else {
            return payApi.checkPayKeySms(verify)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                            // Emits the server's own message, whereas the other SMS methods emit a
                            // fixed resource string.
                            return Observable.just(stringServerEntity.getMessage());
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Observable<String> setPayKey(String password) {
        if (StringUtils.isEmpty(password)) {
            // Only emptiness is checked here. Any length or format rule for the password is left
            // to the server.
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_set_pay_password_verify_code_empty)));
        } else {
            return payApi.setPayKey(password)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                            return Observable.just(context.getString(R.string.msg_success_set_pay_password));
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Observable<String> payWithWechat(PayPageBO payPage, final WechatSdkClient client) {
        // The order number is checked before the install check, so an empty order fails with
        // InvalidParamException even when WeChat is missing.
        if (StringUtils.isEmpty(payPage.getOrderNo())) {
            return Observable.error(new InvalidParamException("orderNo empty"));
        }
        // The install check goes through the WeChatClient singleton, separately from the client
        // passed in for the payment.
        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_wechat_uninstall)));
        }
        // Errors from fetching pay parameters pass through unchanged, because the error
        // replacement below sits only on the inner pay chain.
        return payApi.fetchPayParams(payPage.getOrderNo(), payPage.getNeedPayMoney())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PaySaleOrderParamEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(PaySaleOrderParamEntity paySaleOrderParamEntity) {
                        // Copies the seven signed fields one to one from the server entity into
                        // the SDK payload.
                        WeChatPayload payload = new WeChatPayload();
                        payload.nonceStr = paySaleOrderParamEntity.getNonceStr();
                        payload.packageValue = paySaleOrderParamEntity.getPackageX();
                        payload.partnerId = paySaleOrderParamEntity.getPartnerid();
                        payload.prepayId = paySaleOrderParamEntity.getPrepayid();
                        payload.sign = paySaleOrderParamEntity.getSign();
                        payload.signType = paySaleOrderParamEntity.getSignType();
                        payload.timeStamp = paySaleOrderParamEntity.getTimeStamp();
                        // The SDK payment runs as an inner Observable. Its single success is
                        // turned into the pay-success message.
                        return client.pay(payload)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(new Function<EmptyPayload, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(EmptyPayload emptyPayload) {
                                        return Observable.just(context.getString(R.string.msg_success_pay));
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                                    @Override
                                    public ObservableSource<? extends String> apply(Throwable throwable) {
                                        // Every failure of the SDK payment, whatever its cause, is
                                        // replaced by an ApiError with this fixed literal, and the
                                        // original throwable is dropped.
                                        return Observable.error(new ApiError("支付失败"));
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderSummary> getPayResult(String orderNo) {
        // TextUtils.isEmpty is true for both null and a zero-length string.
        if (TextUtils.isEmpty(orderNo)) {
            return Observable.error(new InvalidParamException("order is empty"));
        }
        return payApi.fetchPayInfo(orderNo)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<OrderResultEntity, ObservableSource<OrderSummary>>() {
                    @Override
                    public ObservableSource<OrderSummary> apply(OrderResultEntity saleOrderDetailResultEntity) {
                        // The server entity is converted by OrderSummary.fromEntity, and each
                        // emitted entity yields one summary.
                        return Observable.just(OrderSummary.fromEntity(saleOrderDetailResultEntity));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayPageBO> createPayPage(PayPageBO payPage) {
        // No scheduler is applied, so the same object is emitted on the subscribing thread, after
        // which the Observable completes.
        return Observable.just(payPage);
    }
}
