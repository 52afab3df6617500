/*
 * Requests Zhima authorization for a name and certificate number. The leading "/" resolves the
 * path from the host root, and both values are percent-encoded path segments.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.ZhimaAuthorizeResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface RemoteZhimaRepository {

    @GET("/app/zmxy/authorize/{name}/{certNo}")
    Observable<ZhimaAuthorizeResultBean> authorize(@Header("Authorization") String token,
                                                    @Path("name") String name,
                                                    @Path("certNo") String certNo);
}
