/*
 * Declares profile read and update, account binding by code, and deletion of a token for a user
 * name.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * sex is a boxed Integer, so updating only the nickname with avatar and sex null sends just
     * nickName.
     */
    @Headers("user_access_mode:1")
    @PUT("rest/member/updateMemberInfo")
    Observable<StringServerEntity> updateUserInfo(
            @Query("avatar") String avatar,
            @Query("nickName") String nickName,
            @Query("sex") Integer sex
    );

    @Headers("user_access_mode:1")
    @POST("rest/member/appBindWX")
    Observable<StringServerEntity> bindWx(@Query("code") String code);

    /**
     * Uses user_access_mode 0 and passes the token itself in the X-Auth-Token header, while
     * Retrofit URL-encodes username into the path.
     */
    @Headers("user_access_mode:0")
    @DELETE("rest/tokens/{username}")
    Observable<StringServerEntity> deleteToken(@Header("X-Auth-Token") String token, @Path("username") String username);

    @Headers("user_access_mode:1")
    @GET("rest/member/getMemberInfo")
    Observable<UserProfileEntity> fetchUserInfo();
}
