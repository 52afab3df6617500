/*
 * Retrofit GET of logistics entries for an order.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.LogisticsListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface LogisticsService {

    /**
     * version=2 is fixed in the path, and Retrofit appends orderId and type after it with
     * ampersands; null values are omitted.
     */
    @GET("saleOrder/get-logistics?version=2")
    Observable<LogisticsListBean> getLogisticsList(@Header("Authorization") String token,
                                                   @Query("orderId") String orderId,
                                                   @Query("type") String type);
}
