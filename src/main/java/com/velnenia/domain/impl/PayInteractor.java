package com.velnenia.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import b.a.f_2;
import b.a.i;
import b.a.d.e;

import com.velnenia.core.StringUtils;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.R;
import com.velnenia.domain.UserService;
import com.velnenia.domain.model.OrderSummary;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.error.ApiError;
import com.velnenia.domain.error.ErrorMapper;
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

/**
 * Payment operations. Reads run on a background scheduler and results are observed on the main
 * scheduler.
 */
class PayInteractor implements PaymentService {
    private Context context;
    private PayApi payApi;
    private UserService userRepository;
    private WalletApi userApi;
    private OrderService orderRepository;

    PayInteractor(Context context,
                  UserService userRepository,
                  OrderService orderRepository,
                  PayApi payApi, WalletApi userApi) {
        // Unlike LoginInteractor, this keeps the context exactly as given.
        this.context = context;
        this.userRepository = userRepository;
        this.orderRepository = orderRepository;
        this.payApi = payApi;
        this.userApi = userApi;
    }

    @Override
    public f_2<Boolean> hasPayPassword() {
        return userRepository.getUserProfile()
                .b(b.a.g.a_2.b())
                .a(new e<UserProfileEntity, i<Boolean>>() {
                    @Override
                    public i<Boolean> a(UserProfileEntity userProfile) {
                        // The flag is an int, and only the value 1 counts as having a pay
                        // password.
                        return f_2.a(userProfile.getIskey() == 1);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<PayPageBO> getPayPage(String orderNo) {
        if (StringUtils.isEmpty(orderNo)) {
            // Rejected before any request is made, so an empty order number never reaches the
            // server.
            return f_2.a(new InvalidParamException("order no is empty"));
        }
        return orderRepository.getOrderDetail(orderNo)
                .b(b.a.g.a_2.b())
                .a(new e<OrderDetail, i<PayPageBO>>() {
                    @Override
                    public i<PayPageBO> a(OrderDetail orderDetail) {
                        return f_2.a(orderDetail.getPayPage());
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> sendPayPasswordCaptcha() {
        // A null argument means no image code; errors are mapped for display only on this path.
        return payApi.sendPayKeySms(null)
                .b(new e<Throwable, i<? extends StringServerEntity>>() {
                    @Override
                    public i<? extends StringServerEntity> a(Throwable throwable) {
                        return ErrorMapper.map(context, throwable);
                    }
                })
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity stringServerEntity) {
                        return f_2.a(context.getString(R.string.msg_success_get_captcha));
                    }
                }).a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> sendPayPasswordCaptchaWithImageCode(String imageCode) {
        if (StringUtils.isEmpty(imageCode)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_image_verify_code_empty)));
        } else {
            return payApi.sendPayKeySms(imageCode)
                    .b(b.a.g.a_2.b())
                    .a(new e<StringServerEntity, i<String>>() {
                        @Override
                        public i<String> a(StringServerEntity stringServerEntity) {
                            return f_2.a(context.getString(R.string.msg_success_get_captcha));
                        }
                    }).a(b.a.a.b.a_2.a());
        }
    }

    @Override
    public f_2<String> checkPayPasswordCaptcha(String verify) {
        if (StringUtils.isEmpty(verify)) {
            // Shares its empty message with setPayPassword.
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_set_pay_password_verify_code_empty)));
        } else {
            return payApi.checkPayKeySms(verify)
                    .b(b.a.g.a_2.b())
                    .a(new e<StringServerEntity, i<String>>() {
                        @Override
                        public i<String> a(StringServerEntity stringServerEntity) {
                            // Passes on the server's own message instead of a local string.
                            return f_2.a(stringServerEntity.getMessage());
                        }
                    }).a(b.a.a.b.a_2.a());
        }
    }

    @Override
    public f_2<String> setPayPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_set_pay_password_verify_code_empty)));
        } else {
            return payApi.setPayKey(password)
                    .b(b.a.g.a_2.b())
                    .a(new e<StringServerEntity, i<String>>() {
                        @Override
                        public i<String> a(StringServerEntity stringServerEntity) {
                            return f_2.a(context.getString(R.string.msg_success_set_pay_password));
                        }
                    }).a(b.a.a.b.a_2.a());
        }
    }

    @Override
    public f_2<String> payByWechat(PayPageBO payPage, final WechatSdkClient client) {
        // Checked before the install check, so a bad order reports the parameter error first.
        if (StringUtils.isEmpty(payPage.getOrderNo())) {
            return f_2.a(new InvalidParamException("orderNo empty"));
        }
        // Fails early when WeChat is absent, so no payment parameters are fetched for nothing.
        if (!WeChatClient.getInstance().isWeChatInstalled()) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_wechat_uninstall)));
        }
        return payApi.fetchPayParams(payPage.getOrderNo(), payPage.getPayType())
                .b(b.a.g.a_2.b())
                .a(new e<PaySaleOrderParamEntity, i<String>>() {
                    @Override
                    public i<String> a(PaySaleOrderParamEntity paySaleOrderParamEntity) {
                        // Copies the server's prepay fields one for one into the SDK payload; the
                        // signature those values were made for must not be altered here.
                        WeChatPayload payload = new WeChatPayload();
                        payload.nonceStr = paySaleOrderParamEntity.getNonceStr();
                        payload.packageValue = paySaleOrderParamEntity.getPackageX();
                        payload.partnerId = paySaleOrderParamEntity.getPartnerid();
                        payload.prepayId = paySaleOrderParamEntity.getPrepayid();
                        payload.signType = paySaleOrderParamEntity.getSignType();
                        payload.timeStamp = paySaleOrderParamEntity.getTimeStamp();
                        // The success and error handlers come after the switch to the main
                        // scheduler, so they run there.
                        return client.pay(payload)
                                .b(b.a.g.a_2.b())
                                .a(b.a.a.b.a_2.a())
                                .a(new e<EmptyPayload, i<String>>() {
                                    @Override
                                    public i<String> a(EmptyPayload emptyPayload) {
                                        return f_2.a(context.getString(R.string.msg_success_pay));
                                    }
                                })
                                .b(new e<Throwable, i<? extends String>>() {
                                    @Override
                                    public i<? extends String> a(Throwable throwable) {
                                        // Any failure from the SDK, cancellation included, becomes
                                        // one generic payment-failure error.
                                        return f_2.a(new ApiError("支付失败"));
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<OrderSummary> getOrderResult(String orderNo) {
        // Uses TextUtils here, while the other methods use StringUtils for the same emptiness
        // check.
        if (TextUtils.isEmpty(orderNo)) {
            return f_2.a(new InvalidParamException("order is empty"));
        }
        return payApi.fetchPayInfo(orderNo)
                .b(b.a.g.a_2.b())
                .a(new e<OrderResultEntity, i<OrderSummary>>() {
                    @Override
                    public i<OrderSummary> a(OrderResultEntity saleOrderDetailResultEntity) {
                        return f_2.a(OrderSummary.from(saleOrderDetailResultEntity));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<PayPageBO> preparePayPage(PayPageBO payPage) {
        // Passes the input through unchanged; no request is made and no scheduler is applied.
        return f_2.a(payPage);
    }
}
