/*
 * Retrofit endpoints for coupons: list the user's coupons by state, list coupons usable for an
 * item and quantity, redeem a code, and claim a coupon. Every call sends the token header.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.CouponListBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RemoteCouponRepository {

    @GET("coupon/myCoupon")
    Observable<CouponListBean> getCouponList(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Query("state")int state);

    /**
     * GET on the same path that drawCoupon POSTs to; the HTTP method separates listing from
     * claiming.
     */
    @GET("coupon/coupon")
    Observable<CouponListBean> getStateCouponList(
            @Header(ServerField.HEADER_AUTH)String authorization,
            @Query("goodsItemId")String goodsItemId,
            @Query("number")int number,
            @Query("state")int state
    );

    /**
     * Redeems by cdkey; a null key is dropped from the query.
     */
    @POST("coupon/exchange")
    Observable<String> exchangeCoupon(
            @Header(ServerField.HEADER_AUTH)String authorization,
            @Query("cdkey")String cdkey
    );
    @POST("coupon/coupon")
    Observable<String> drawCoupon(
            @Header(ServerField.HEADER_AUTH)String authorization,
            @Query("couponId")String couponId
    );

}
