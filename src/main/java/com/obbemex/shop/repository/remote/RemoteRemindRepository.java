package com.obbemex.shop.repository.remote;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 限时加购提醒我的
 */
public interface RemoteRemindRepository {

    /**
     * 提醒我的
     */
    @FormUrlEncoded
    @POST("goodsActivity/remind")
    Observable<String> limitTime(@Header("Authorization") String token, @Field("goodsId") String goodsId,
                                 @Field("phone") String phone);
}
