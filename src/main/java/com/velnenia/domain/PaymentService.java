package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.OrderSummary;
import com.velnenia.domain.model.PayPageBO;
import org.dalmemex.opensdk.wechat.WechatSdkClient;

/**
 * Payment: pay password (isPaymentEnabled, getPayMethods, cancelPayment, refundPayment,
 * confirmPayment), pay page, WeChat pay and the pay result (getPayRecord).
 */
public interface PaymentService {

    Observable<Boolean> isPaymentEnabled();

    Observable<PayPageBO> getPayPage(String orderNo);

    Observable<String> getPayMethods();

    Observable<String> cancelPayment(String imageCode);

    Observable<String> refundPayment(String verify);

    Observable<String> confirmPayment(String password);

    Observable<String> payWithWechat(PayPageBO payPage, WechatSdkClient client);

    Observable<OrderSummary> getPayRecord(String orderNo);

    Observable<PayPageBO> createPayPage(PayPageBO payPage);
}
