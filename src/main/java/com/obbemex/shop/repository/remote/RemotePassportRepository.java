/*
 * Declares the Retrofit endpoints for sign-in and account linking: SMS captcha sending, captcha
 * login, the Alipay authorization string and user info, and the check and bind calls for
 * third-party accounts. No method sends an Authorization header, because these run before a token
 * exists.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.AlipayAuthStringBean;
import com.obbemex.shop.repository.data.AlipayInfoBean;
import com.obbemex.shop.repository.data.BindPhoneResultBean;
import com.obbemex.shop.repository.data.CheckThirdPartBindResultBean;
import com.obbemex.shop.repository.data.LoginBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemotePassportRepository {

    @POST("user/captcha/login/v2")
    Observable<LoginBean> login(@Query("phone") String phone,
                                @Query("captcha") String captcha,
                                @Query("channel") String channel);

    /**
     * phone and type become URL path segments and are percent-encoded. Retrofit rejects a null
     * value for either.
     */
    @POST("captcha/{phone}/type/{type}")
    Observable<String> sendMessage(@Path("phone") String phone, @Path("type") String type);

    @GET("alipay/authorize")
    Observable<AlipayAuthStringBean> getAlipayAuthString();

    @GET("alipay/info")
    Observable<AlipayInfoBean> getAlipayInfo(@Query("authCode") String authCode);

    /**
     * The check-bind and bind calls take a RequestBody that the caller has already built, so the
     * caller also sets its content type and fields.
     */
    @POST("user/exists/check-bind")
    Observable<CheckThirdPartBindResultBean> checkThirdPartBind(@Body RequestBody requestBody);

    @PUT("user/bind")
    Observable<BindPhoneResultBean> userBind(@Body RequestBody requestBody);
}
