/*
 * Retrofit declarations for coupons: claiming one by coupon id, paging the user's coupon log,
 * listing the coupons for one goods item and redeeming a code.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.CouponListByGoodsEntity;
import com.velnenia.repository.remote.data.CouponListEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi {


  @Headers("user_access_mode:1")
  @POST("rest/coupon/getcoupon")
  Observable<StringServerEntity> receiveCoupon(@Query("couponId") String couponId);

  @Headers("user_access_mode:1")
  @GET("rest/coupon/getCouponLogList")
  Observable<CouponListEntity> fetchCouponLogList(@Query("page") int page,
                                           @Query("rows") int rows,
                                           @Query("type") int type);

  /**
   * Unlike the rest of this interface, this call uses header mode 2 and a rest/view path.
   */
  @Headers("user_access_mode:2")
  @GET("rest/view/coupon/goodCouponList")
  Observable<CouponListByGoodsEntity> fetchCouponListByGoods(@Query("goodsId") String goodsId);

  /**
   * Redeems by uniqueCode, not by coupon id as receiveCoupon does.
   */
  @Headers("user_access_mode:1")
  @POST("rest/coupon/exchangeCoupon")
  Observable<StringServerEntity> exchangeCoupon(@Query("uniqueCode") String uniqueCode);

}
