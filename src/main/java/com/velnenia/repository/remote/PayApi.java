package com.velnenia.repository.remote;

import b.a.f_2;

import com.velnenia.repository.remote.data.OrderResultEntity;
import com.velnenia.repository.remote.data.PaySaleOrderParamEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Pay-key setup calls for a flow of sending the SMS, checking the captcha, then setting the key,
 * plus WeChat pay parameter fetching.
 */
public interface PayApi {
    @Headers("user_access_mode:1")
    @POST("rest/member/payKeySms")
    f_2<StringServerEntity> sendPayKeySms(
            @Query("imgCode") String imgCode
    );

    @Headers("user_access_mode:1")
    @PUT("rest/member/checkPayKeySms")
    f_2<StringServerEntity> checkPayKeySms(
            @Query("captcha") String captcha
    );

    @Headers("user_access_mode:1")
    @PUT("rest/member/setPayKey")
    f_2<StringServerEntity> setPayKey(
            @Query("payKey") String payKey
    );

    /**
     * This uses the same wxAppPay path as MemberPayApi.createWxAppPay, but with GET and only
     * origin fixed.
     */
    @Headers("user_access_mode:1")
    @GET("rest/pay/V2/wxAppPay?origin=1")
    f_2<PaySaleOrderParamEntity> fetchPayParams(
            @Query("orderNo") String orderNo,
            @Query("money") String money
    );

    @Headers("user_access_mode:1")
    @GET("rest/order/V2/payInfo")
    f_2<OrderResultEntity> fetchPayInfo(
            @Query("orderNo") String orderNo
    );
}
