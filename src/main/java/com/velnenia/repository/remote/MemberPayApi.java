/*
 * Declares the VIP rules lookup, the wxAppPay order creation for a given money amount, and the
 * recharge gift lookup, each returned as an Observable.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.MemberRecordEntity;
import com.velnenia.repository.remote.data.PaySaleOrderParamEntity;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MemberPayApi {
    /**
     * Unlike the other two methods, this one declares no user_access_mode header.
     */
    @GET("rest/view/member/V2/memberRule")
    Observable<VipExpensesEntityV2> fetchVipRules();

    /**
     * Fixed query values in the path are merged with the money parameter.
     */
    @POST("rest/pay/V2/wxAppPay?payMethod=wxAppPay&origin=1&orderType=1")
    @Headers("user_access_mode:1")
    Observable<PaySaleOrderParamEntity> createWxAppPay(
            @Query("money") String money
    );

    @GET("rest/member/rechargeGift")
    @Headers("user_access_mode:1")
    Observable<MemberRecordEntity> fetchRechargeGift();
}
