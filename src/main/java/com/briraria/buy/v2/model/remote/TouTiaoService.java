/*
 * Retrofit POST sending os, mac and imei as form fields; ServiceHelper.postDeviceInfo calls it
 * with hashed values.
 */
package com.briraria.buy.v2.model.remote;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TouTiaoService {

    @FormUrlEncoded
    @POST("toutiao/deviceInfo")
    Observable<String> postDeviceInfo(@Field("os") String os, @Field("mac") String mac, @Field("imei") String imei);


}
