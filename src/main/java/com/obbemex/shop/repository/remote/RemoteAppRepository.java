/*
 * Retrofit endpoints for sending feedback, with a token header and a caller-built body, and for
 * fetching the about-us data, which needs no token.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.AboutUsBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Feedback needs the token; the about-us fetch sends none.
 */
public interface RemoteAppRepository {


    @POST("feedback")
    Observable<String> feedback(
            @Header(ServerField.HEADER_AUTH) String authorization,
            @Body RequestBody body
    );

    @GET("sysParam/get-info")
    Observable<AboutUsBean> getAboutUs();
}
