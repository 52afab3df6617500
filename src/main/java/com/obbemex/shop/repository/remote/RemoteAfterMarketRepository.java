/*
 * Retrofit endpoints that submit after-sales requests, page through them, and record a return
 * shipment's tracking number. All arguments travel as URL query parameters.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.AfterMarketListBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RemoteAfterMarketRepository {

    /**
     * Any null String argument is dropped from the query rather than sent empty.
     */
    @POST("returnGoods/new")
    Observable<String> commitAfterMarket(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Query("type") int type,
            @Query("orderGoodsId") String orderGoodsId,
            @Query("number") int number,
            @Query("reason") String reason,
            @Query("pics") String pics
    );

    /**
     * ServerField defines the first page as 1 and a default page size of 10.
     */
    @GET("returnGoods/list")
    Observable<AfterMarketListBean> getAfterMarketList(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("type") int type
    );

    /**
     * Ties a tracking number to an existing request by its id.
     */
    @POST("returnGoods/fill-logistics")
    Observable<String> fillInLogistics(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Query("id") String id,
            @Query("logisticsNumber") String logisticsNumber
    );

}
