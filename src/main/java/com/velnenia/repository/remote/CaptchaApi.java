package com.velnenia.repository.remote;

import android.graphics.Bitmap;

import b.a.f_2;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface CaptchaApi {
    @Headers("user_access_mode:0")
    @GET("rest/view/captcha/getCaptcha")
    @Streaming
    f_2<Bitmap> fetchCaptcha(@Query("mobile") String mobile);
}
