/*
 * Retrofit endpoints for buy-back orders: create from a caller-built body, query the discount for
 * a bought item, page and open orders, attach a tracking number, and cancel. Every call carries
 * the token header. Order ids go as query parameters, except the detail call, which puts the id in
 * the path.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.BackBuyDetailBean;
import com.obbemex.shop.repository.data.BackBuyDiscount;
import com.obbemex.shop.repository.data.BackBuyListBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoteBuyBackRepository {

    @POST("buyBackOrder/new")
    Observable<String> createOrder(
            @Header(ServerField.HEADER_AUTH) String token,
            @Body RequestBody body
    );

    /**
     * The discount is keyed by the purchased item's orderGoodsId, not by a buy-back order id.
     */
    @GET("buyBackOrder/discount")
    Observable<BackBuyDiscount> getDiscount(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("orderGoodsId")String orderGoodsId
    );

    @GET("buyBackOrder/list")
    Observable<BackBuyListBean> getBuyBackList(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("pageNo")int pageNo,
            @Query("pageSize")int pageSize
    );

    /**
     * A null orderId fails in Retrofit, since path values cannot be null.
     */
    @GET("buyBackOrder/{orderId}")
    Observable<BackBuyDetailBean> getDetail(
            @Header(ServerField.HEADER_AUTH) String token,
            @Path("orderId")String orderId
    );

    /**
     * Only the tracking number is updated; a null value is left out of the query.
     */
    @POST("buyBackOrder/update-apply")
    Observable<String> updateOrder(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("orderId")String orderId,
            @Query("logisticsNumber")String logisticsNumber
    );

    @POST("buyBackOrder/cancel-order")
    Observable<String> cancelBuyBack(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("orderId")String orderId
    );



}
