/*
 * Retrofit GET of the limited-time activity goods list, with no token or parameters.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface GoodsService {

    @GET("goodsActivity/list")
    Observable<LimitedTimeGoodsListBean> getLimitedTimeGoodsList();
}
