/*
 * Declares the login, SMS, mobile-binding and account-binding calls, all POST requests that carry
 * their arguments in the query string. The two login calls share one path and differ by the fixed
 * type value in the URL, 2 for code login and 1 for mobile login. The NonNull and Nullable marks
 * are checks for tooling only, and Retrofit still omits any query value passed as null.
 */
package com.velnenia.repository.remote;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.LoginSuccessEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    /**
     * With type=2 and source=Android fixed, the request becomes
     * login?type=2&source=Android&code=<code>.
     */
    @Headers("user_access_mode:0")
    @POST("rest/view/member/V2/login?type=2&source=Android")
    Observable<LoginSuccessEntity> loginWithCode(
            @NonNull @Query("code") String code
    );

    /**
     * imgCode is optional, so with null only mobile is sent.
     */
    @Headers("user_access_mode:0")
    @POST("rest/view/smssend")
    Observable<StringServerEntity> sendSms(
            @NonNull @Query("mobile") String mobile,
            @Nullable @Query("imgCode") String imgCode
    );

    /**
     * The Java parameter code is sent as captcha, and a null imgCode leaves just mobile and
     * captcha after the fixed type=1&source=Android.
     */
    @Headers("user_access_mode:0")
    @POST("rest/view/member/V2/login?type=1&source=Android")
    Observable<LoginSuccessEntity> loginWithMobile(
            @NonNull @Query("mobile") String mobile,
            @NonNull @Query("captcha") String code,
            @Nullable @Query("imgCode") String imgCode
    );

    /**
     * Takes no mobile number, unlike the other SMS calls here, and uses user_access_mode 1.
     */
    @Headers("user_access_mode:1")
    @POST("rest/smssend/releaseBindMobile")
    Observable<StringServerEntity> releaseBindMobile(@Query("imgCode") String imgCode);

    @Headers("user_access_mode:0")
    @POST("rest/view/smssend/bindMobile")
    Observable<StringServerEntity> sendBindMobileSms(
            @NonNull @Query("mobile") String mobile,
            @Nullable @Query("imgCode") String imgCode
    );

    /**
     * All three values are marked NonNull, and the result is the same LoginSuccessEntity type the
     * login calls return.
     */
    @Headers("user_access_mode:0")
    @POST("rest/view/member/V2/bindMobile")
    Observable<LoginSuccessEntity> bindMobile(
            @NonNull @Query("mobile") String mobile,
            @NonNull @Query("captcha") String code,
            @NonNull @Query("wxKey") String wxKey
    );

    @Headers("user_access_mode:1")
    @POST("rest/member/releaseBindMobileCheck")
    Observable<StringServerEntity> checkReleaseBindMobile(@Query("captcha") String captcha);

    /**
     * Retrofit appends query values in parameter order, so imgCode comes before mobile in the URL.
     */
    @Headers("user_access_mode:1")
    @POST("rest/smssend/replaceBindMobile")
    Observable<StringServerEntity> replaceBindMobileSms(
            @Query("imgCode") String imgCode,
            @Query("mobile") String mobile
    );

    @Headers("user_access_mode:1")
    @POST("rest/member/bindingWX?source=Android")
    Observable<StringServerEntity> bindWxAccount(@Query("code") String code);

    /**
     * A POST with no parameters at all.
     */
    @Headers("user_access_mode:1")
    @POST("rest/member/releaseWX")
    Observable<StringServerEntity> releaseWx();

    /**
     * This method alone returns Observable<String> rather than StringServerEntity, so callers get the raw
     * body converted to a string.
     */
    @Headers("user_access_mode:1")
    @POST("rest/member/replaceBindMobileCheck")
    Observable<String> checkReplaceBindMobile(
            @Query("mobile") String mobile,
            @Query("captcha") String captcha
    );
}
