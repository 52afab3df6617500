/*
 * Retrofit GET that quotes the transport fee for the goods described by its query parameters and a
 * delivery address.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.FreightInfoBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Every parameter, including number, is a String, and Retrofit leaves out any that is null, so a
 * caller sends only the identifiers it has; type is passed through unchanged.
 */
public interface FreightService {

    /**
     *  运费
     * @param cartIds 购物车id
     * @param goodsId 商品id
     * @param number 商品数量
     * @param addressId 地址id
     * @param goodsItemId 商品细项id
     * @return 运费
     */
    @GET("saleOrder/get-transFee")
    Observable<FreightInfoBean> getFreightInfo(@Header("Authorization") String token,
                                               @Query("type") String type,
                                               @Query("cartIds") String cartIds,
                                               @Query("goodsId") String goodsId,
                                               @Query("number") String number,
                                               @Query("addressId") String addressId,
                                               @Query("goodsItemId") String goodsItemId);
}
