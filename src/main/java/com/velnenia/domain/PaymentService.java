/*
 * Declares the payment calls. payWithWechat takes a PayPageBO, the type that getPayPage and
 * createPayPage return, together with a WechatSdkClient.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.OrderSummary;
import com.velnenia.domain.model.PayPageBO;
import org.dalmemex.opensdk.wechat.WechatSdkClient;

/**
 * Payment: pay password (hasPayPassword, sendPayKeySms, checkPayKeySms, setPayKey), pay page,
 * WeChat pay and the pay result.
 */
public interface PaymentService {

    Observable<Boolean> hasPayPassword();

    Observable<PayPageBO> getPayPage(String orderNo);

    Observable<String> sendPayKeySms();

    /**
     * This overload carries the image captcha. When ErrorMapper.map is applied, a server request
     * for that captcha reaches the screen as an ApiError with code "2".
     */
    Observable<String> sendPayKeySms(String imageCode);

    Observable<String> checkPayKeySms(String verify);

    Observable<String> setPayKey(String password);

    Observable<String> payWithWechat(PayPageBO payPage, WechatSdkClient client);

    Observable<OrderSummary> getPayResult(String orderNo);

    Observable<PayPageBO> createPayPage(PayPageBO payPage);
}
