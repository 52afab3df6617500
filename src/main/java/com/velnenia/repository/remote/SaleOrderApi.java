/*
 * Declares the order calls: list, create-order page, order creation, detail, and the follow-up
 * actions receipt, delete, cancel, pay-cancel and remind. Every method sends user_access_mode 1
 * and passes its values as query parameters. The two create-order-page methods hit the same V3
 * path and differ only by the extra ifBananaPay and couponId parameters.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.CreateSaleOrderPageV2Entity;
import com.velnenia.repository.remote.data.SaleOrderDetailEntity;
import com.velnenia.repository.remote.data.SaleOrderListEntity;
import com.velnenia.repository.remote.data.SaleOrderPayPageEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SaleOrderApi {
    /**
     * The Java parameter category is sent as orderStatus.
     */
    @Headers("user_access_mode:1")
    @GET("rest/order/list")
    Observable<SaleOrderListEntity> fetchOrderList(
            @Query("orderStatus") int category,
            @Query("page") int page,
            @Query("rows") int rows
    );

    @Headers("user_access_mode:1")
    @GET("rest/order/V3/createOrderPage")
    Observable<CreateSaleOrderPageV2Entity> fetchCreateOrderPage(
            @Query("skuKey") String skuKey
    );

    /**
     * ifBananaPay is a primitive int and always sent, while a null couponId is omitted, leaving
     * skuKey and ifBananaPay.
     */
    @Headers("user_access_mode:1")
    @GET("rest/order/V3/createOrderPage")
    Observable<CreateSaleOrderPageV2Entity> fetchCreateOrderPageWithCoupon(
            @Query("skuKey") String skuKey,
            @Query("ifBananaPay") int ifBananaPay,
            @Query("couponId") String couponId
    );

    /**
     * A null packageId is dropped, so only orderNo would be sent.
     */
    @Headers("user_access_mode:1")
    @POST("rest/order/receipt")
    Observable<StringServerEntity> confirmReceipt(
            @Query("orderNo") String orderNo,
            @Query("packageId") String packageId
    );

    /**
     * orderOrigin=1 is fixed in the URL, ifCar and ifBananaPay are always sent, and null strings
     * are left out; for example skuKey s, addressId a, couponId null, ifCar 0, money "10",
     * ifBananaPay 1 and payKey null give
     * createOrder?orderOrigin=1&skuKey=s&addressId=a&ifCar=0&money=10&ifBananaPay=1.
     */
    @Headers("user_access_mode:1")
    @POST("rest/order/V2/createOrder?orderOrigin=1")
    Observable<SaleOrderPayPageEntity> createOrder(
            @Query("skuKey") String skuKey,
            @Query("addressId") String addressId,
            @Query("couponId") String couponId,
            @Query("ifCar") int ifCar,
            @Query("money") String money,
            @Query("ifBananaPay") int ifBananaPay,
            @Query("payKey") String payKey
    );

    @Headers("user_access_mode:1")
    @GET("rest/order/V2/getDetails")
    Observable<SaleOrderDetailEntity> fetchOrderDetail(
            @Query("orderNo") String orderNo
    );

    @Headers("user_access_mode:1")
    @POST("rest/order/delOrder")
    Observable<StringServerEntity> deleteOrder(
            @Query("orderNo") String orderNo
    );

    @Headers("user_access_mode:1")
    @POST("rest/order/V2/cancelOrder")
    Observable<StringServerEntity> cancelOrder(
            @Query("orderNo") String orderNo
    );

    /**
     * Takes the same orderNo as cancelOrder but posts to the separate payCancelOrder path.
     */
    @Headers("user_access_mode:1")
    @POST("rest/order/V2/payCancelOrder")
    Observable<StringServerEntity> cancelPayOrder(
            @Query("orderNo") String orderNo
    );

    @Headers("user_access_mode:1")
    @POST("rest/order/remindOrder")
    Observable<StringServerEntity> remindOrder(
            @Query("orderNo") String orderNo
    );
}
