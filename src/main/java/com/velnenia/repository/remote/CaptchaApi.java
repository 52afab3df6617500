/*
 * Declares one Retrofit call that downloads a captcha image for a mobile number and hands it back
 * as a Bitmap, streaming the body instead of buffering it whole.
 */
package com.velnenia.repository.remote;

import android.graphics.Bitmap;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface CaptchaApi {
    @Headers("user_access_mode:0")
    @GET("rest/view/captcha/getCaptcha")
    @Streaming
    Observable<Bitmap> fetchCaptcha(@Query("mobile") String mobile);
}
