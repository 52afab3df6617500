/*
 * Retrofit endpoints for the points shop: listing bonus goods, exchanging points for goods, paging
 * exchange and points-change histories, and confirming receipt of an exchange order. Every call
 * sends the token header. Two exchange variants exist: the first returns raw text, and V2 adds a
 * freight fee and returns a parsed order result.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.BonusDrawRecordListBean;
import com.obbemex.shop.repository.data.BonusRecordListBean;
import com.obbemex.shop.repository.data.BonusShopListBean;
import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RemoteBonusRepository {

    /**
     * The fixed query asks for goodsType=3, ServerField.GOODS_TYPE_INTEGRATE, and Retrofit appends
     * pageNo and pageSize after it.
     */
    @GET("shop/goods?goodsType=3&&order=goods-new")
    Observable<BonusShopListBean> getBonusList(@Header(ServerField.HEADER_AUTH) String token,
                                               @Query("pageNo") int pageNo,
                                               @Query("pageSize") int pageSize);

    /**
     * Same endpoint and parameters as RemoteGoodsRepository.exchangeBonusGoods.
     */
    @POST("creditOrder/new")
    Observable<String> exchangeBonusGoods(@Header(ServerField.HEADER_AUTH) String token,
                                         @Query("addressId") String addressId,
                                         @Query("goodsId") String goodsId);

    /**
     * Adds transFee as a string and parses the reply into CommitOrderResultBean instead of
     * returning text.
     */
    @POST("creditOrder/new/v2")
    Observable<CommitOrderResultBean> exchangeBonusGoodsV2(@Header(ServerField.HEADER_AUTH) String token,
                                          @Query("addressId") String addressId,
                                          @Query("goodsId") String goodsId,
                                          @Query("transFee") String transFee);

    /**
     * Pages the exchange orders.
     */
    @GET("creditOrder/list")
    Observable<BonusDrawRecordListBean> getBonusDrawRecordList(@Header(ServerField.HEADER_AUTH) String token,
                                                               @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

    /**
     * Pages the points log.
     */
    @GET("task/credit-log/list")
    Observable<BonusRecordListBean> getBonusRecordList(@Header(ServerField.HEADER_AUTH) String token,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);

    /**
     * Confirms receipt for one exchange order.
     */
    @POST("creditOrder/receive")
    Observable<String> confirmReceive(@Header(ServerField.HEADER_AUTH) String token,
                                      @Query("orderId")String orderId
    );

}
