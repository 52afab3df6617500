/*
 * Retrofit calls for captcha login: request a code for a phone and type, then exchange phone and
 * code for a TokenInfo.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.TokenInfo;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PassportService {

    @POST("captcha/{phone}/type/{type}")
    Observable<String> sendMessage(@Path("phone") String phone, @Path("type") String type);

    /**
     * The Java parameter message is sent as captcha, in the query string of the POST.
     */
    @POST("user/captcha/login")
    Observable<TokenInfo> login(@Query("phone") String phone, @Query("captcha") String message);
}
