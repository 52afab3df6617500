/*
 * Retrofit endpoints for reading sysParam info as an AboutUsBean, sent without a token, and for
 * posting feedback, whose RequestBody goes out unchanged with the caller's media type.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.AboutUsBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AppService {

    @GET("sysParam/get-info")
    Observable<AboutUsBean> getAboutUs();

    @POST("feedback")
    Observable<String> feedback(@Header("Authorization") String token, @Body RequestBody feedbackInfo);
}
