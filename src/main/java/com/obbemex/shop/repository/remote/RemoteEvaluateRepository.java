/*
 * Retrofit endpoints to rate sale and rent orders and to page a product's reviews. The review list
 * needs no token.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.EvaluateListBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RemoteEvaluateRepository {

    /**
     * Each map entry becomes a query parameter, and a null key or value makes Retrofit reject the
     * call.
     */
    @POST("saleOrder/evaluate")
    Observable<String> evaluateSaleOrder(
            @Header(ServerField.HEADER_AUTH)String authorization,
            @Query("orderId")String orderId,
            @QueryMap HashMap<String,String> params
            );
    @GET("shop/goods/evaluate-list")
    Observable<EvaluateListBean> getEvaluateList(
            @Query("goodsId")String goodsId ,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * Rent ratings pass content and pics as individual query values.
     */
    @POST("rentOrder/evaluate")
    Observable<String> evaluateRentOrder(
            @Header(ServerField.HEADER_AUTH)String authorization,
            @Query("orderId") String orderId,
            @Query("relationId") String relationId,
            @Query("content") String content,
            @Query("pics") String pics
    );
}
