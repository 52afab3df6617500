/*
 * Posts one feedback entry with its category, phone, content and optional pictures string as query
 * parameters, using user_access_mode 1.
 */
package com.velnenia.repository.remote;

import android.support.annotation.Nullable;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackApi {
    /**
     * The Java name category is sent as type, and a null pics leaves the pics parameter out of the
     * URL.
     */
    @Headers("user_access_mode:1")
    @POST("rest/feedback/addFeedback")
    Observable<StringServerEntity> submitFeedback(
            @Query("type") int category,
            @Query("phone") String phone,
            @Query("content") String content,
            @Query("pics") @Nullable String pics
    );
}
