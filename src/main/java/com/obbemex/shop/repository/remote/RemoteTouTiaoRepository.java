/*
 * Posts the device's os, mac and imei as form fields to toutiao/deviceInfo without an
 * Authorization header, leaving out any field that is null.
 */
package com.obbemex.shop.repository.remote;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RemoteTouTiaoRepository {

    @FormUrlEncoded
    @POST("toutiao/deviceInfo")
    Observable<String> postDeviceInfo(@Field("os") String os,
                                      @Field("mac") String mac,
                                      @Field("imei") String imei);
}
