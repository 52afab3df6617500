/*
 * Retrofit endpoint asking the server for freight cost before a sale order is placed.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.FreightInfoBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RemoteFreightRepository {

    /**
     * Serves both cart and direct purchases; null string arguments are left out, so pass only
     * those that apply.
     */
    @GET("saleOrder/get-transFee")
    Observable<FreightInfoBean> getFreightInfo(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Query("type") int type,
            @Query("cartIds") String cartIds,
            @Query("goodsId") String goodsId,
            @Query("number") String number,
            @Query("addressId") String addressId,
            @Query("goodsItemId") String goodsItemId
    );

}
