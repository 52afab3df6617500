/*
 * Retrofit POST registering a reminder for a limited-time goods activity, sending goodsId and
 * phone as form fields.
 */
package com.briraria.buy.v2.model.remote;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RemindService {

    /**
     * The Java parameter mobile travels under the form name phone.
     */
    @FormUrlEncoded
    @POST("goodsActivity/remind")
    Observable<String> limitTime(@Header("Authorization") String token,
                                        @Field("goodsId") String goodsId,
                                        @Field("phone") String mobile);
}
