/*
 * Retrofit endpoints for goods: add or remove a favourite, fetch regular or newer-area details,
 * list time-limited goods, and exchange points for goods. Favourite add and remove share one path
 * and differ only by POST versus DELETE.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoteGoodsRepository {
    /**
     * Both path values are required; a null makes Retrofit reject the call.
     */
    @POST("user/event/favorite/{goodsType}/{goods_id}")
     Observable<String> favouriteGoods(@Header(ServerField.HEADER_AUTH) String authorization,
                                       @Path("goodsType") String goodsType,
                                      @Path("goods_id") String goodsId);


    @DELETE("user/event/favorite/{goodsType}/{goods_id}")
     Observable<String> cancelFavouriteGoods(@Header(ServerField.HEADER_AUTH) String authorization,
                                      @Path("goodsType") String goodsType,
                                       @Path("goods_id") String goodsId);


    /**
     * Plain detail fetch; getNewerGoodsDetail hits the same path with goodsArea=1 added.
     */
    @GET("shop/goods/{goodsId}")
    Observable<GoodsDetailBean> getGoodsDetailV2(@Header(ServerField.HEADER_AUTH) String authorization,
                                                             @Path("goodsId") String goodsId
    );


    @GET("shop/goods/{goodsId}?goodsArea=1")
    Observable<GoodsDetailBean> getNewerGoodsDetail(@Header(ServerField.HEADER_AUTH) String authorization,
                                                    @Path("goodsId") String goodsId
    );

    /**
     * Sends no parameters or token.
     */
    @GET("goodsActivity/list")
    Observable<LimitedTimeGoodsListBean> getLimitedTimeGoodsList(
    );

    //兑换商品，其实就是创建了一个credit订单
    @POST("creditOrder/new")
    Observable<String> exchangeBonusGoods(@Header(ServerField.HEADER_AUTH) String token,
                                                  @Query("addressId") String addressId,
                                                  @Query("goodsId") String goodsId);

}
