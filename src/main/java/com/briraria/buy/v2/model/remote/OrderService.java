/*
 * Retrofit endpoints for rental orders: listing by status, reading details, cancelling, deleting,
 * committing a new order, and fetching the mall address.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.data.RentOrderListBean;
import com.obbemex.shop.repository.data.CompanyAddressBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderService {

    /**
     * version=2 is part of the path; pageNo and pageSize always follow it, and a null status is
     * left out of the query.
     */
    @GET("rentOrder/list?version=2")
    Observable<RentOrderListBean> getRentOrderList(@Header("Authorization") String token,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("status") String status);

    /**
     * The only call in this interface sent without an Authorization header.
     */
    @GET("rentOrder/mall-address")
    Observable<CompanyAddressBean> getRentOrderMallAddress();

    /**
     * Cancel and delete both send orderId as a form-encoded body field, while the detail call
     * below passes it in the query.
     */
    @FormUrlEncoded
    @POST("rentOrder/cancel-order")
    Observable<String> cancelRentOrder(@Header("Authorization") String token, @Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("rentOrder/del-order")
    Observable<String> deleteRentOrder(@Header("Authorization") String token, @Field("orderId") String orderId);


    @GET("rentOrder/detail")
    Observable<RentOrderDetailBean> getRentOrderDetail(@Header("Authorization") String token, @Query("orderId") String orderId);


    /**
     * Although this is a POST, its three values travel in the query string after version=2 and no
     * body is declared; totalFee is a String, so its formatting is up to the caller.
     */
    @POST("rentOrder/new?version=2")
    Observable<CommitOrderResultBean> commitRentOrder(@Header("Authorization") String token,
                                                          @Query("goodsItemId") String goodsItemId,
                                                          @Query("totalFee") String totalFee,
                                                          @Query("addressId") String addressId);

}
