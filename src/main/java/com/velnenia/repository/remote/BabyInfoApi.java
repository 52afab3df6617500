/*
 * Retrofit declarations for the user's child records: list, fetch, add, update, delete and set a
 * default. Every call sends user_access_mode:1 and passes its arguments as URL query parameters,
 * including the POST and PUT calls, which carry no body.
 */
package com.velnenia.repository.remote;

import android.support.annotation.NonNull;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.BabyInfoEntity;
import com.velnenia.repository.remote.data.BabyInfoListEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 小孩信息
 */

public interface BabyInfoApi {


    @Headers("user_access_mode:1")
    @GET("rest/babyinfo/getBabyInfoList")
    Observable<BabyInfoListEntity> getBabyInfoList();

    /**
     * The id goes out as ?id=...; if it is null, Retrofit leaves the parameter out instead of
     * sending an empty value.
     */
    @Headers("user_access_mode:1")
    @DELETE("rest/babyinfo/deleteBabyInfo")
    Observable<StringServerEntity> deleteBabyInfo(@Query("id") String id);

    @Headers("user_access_mode:1")
    @POST("rest/babyinfo/addBabyInfo")
    Observable<StringServerEntity> addBabyInfo(@Query("avatar")@NonNull String avatar,
                                        @Query("nickName")@NonNull String nickName,
                                        @Query("inoculationState")int inoculationState,
                                        @Query("birthday")@NonNull String birthday,
                                        @Query("sex")int sex);

    /**
     * Takes no sex parameter, so sex cannot be sent through an update.
     */
    @Headers("user_access_mode:1")
    @PUT("rest/babyinfo/updateBabyInfo")
    Observable<StringServerEntity> updateBabyInfo(@Query("id")@NonNull String id,
                                           @Query("avatar")@NonNull String avatar,
                                           @Query("nickName")@NonNull String nickName,
                                           @Query("inoculationState")int inoculationState,
                                           @Query("birthday")@NonNull String birthday);


    @Headers("user_access_mode:1")
    @GET("rest/babyinfo/getBabyInfo")
    Observable<BabyInfoEntity> getBabyInfo(@Query("id") String id);

    @Headers("user_access_mode:1")
    @PUT("rest/babyinfo/setDefault")
    Observable<StringServerEntity> setDefault(@Query("id") String id);

}
