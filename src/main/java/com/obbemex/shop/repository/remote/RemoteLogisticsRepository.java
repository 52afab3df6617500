package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.LogisticsListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 物流信息
 */
public interface RemoteLogisticsRepository {

    /**
     * 获取物流信息
     * @param orderId 订单id
     */
    @GET("saleOrder/get-logistics?version=2")
    Observable<LogisticsListBean> getLogisticsList(@Header("Authorization") String token,
                                                   @Query("orderId") String orderId,
                                                   @Query("type") String type);
}
