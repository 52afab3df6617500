/*
 * Declares calls for sending and checking a pay-key SMS, setting a pay key, and fetching pay
 * parameters and pay info for an order. Every method uses user_access_mode 1, and none keeps state
 * between calls.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.OrderResultEntity;
import com.velnenia.repository.remote.data.PaySaleOrderParamEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface PayApi {
    @Headers("user_access_mode:1")
    @POST("rest/member/payKeySms")
    Observable<StringServerEntity> sendPayKeySms(
            @Query("imgCode") String imgCode
    );

    /**
     * Uses PUT, as setPayKey does, while sending the SMS uses POST.
     */
    @Headers("user_access_mode:1")
    @PUT("rest/member/checkPayKeySms")
    Observable<StringServerEntity> checkPayKeySms(
            @Query("captcha") String captcha
    );

    @Headers("user_access_mode:1")
    @PUT("rest/member/setPayKey")
    Observable<StringServerEntity> setPayKey(
            @Query("payKey") String payKey
    );

    /**
     * Shares the wxAppPay path with MemberPayApi.createWxAppPay, but as a GET with only origin=1
     * fixed, so the request becomes wxAppPay?origin=1&orderNo=<no>&money=<amount>.
     */
    @Headers("user_access_mode:1")
    @GET("rest/pay/V2/wxAppPay?origin=1")
    Observable<PaySaleOrderParamEntity> fetchPayParams(
            @Query("orderNo") String orderNo,
            @Query("money") String money
    );

    /**
     * Takes only orderNo.
     */
    @Headers("user_access_mode:1")
    @GET("rest/order/V2/payInfo")
    Observable<OrderResultEntity> fetchPayInfo(
            @Query("orderNo") String orderNo
    );
}
