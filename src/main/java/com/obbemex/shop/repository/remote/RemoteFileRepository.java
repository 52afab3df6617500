/*
 * Retrofit endpoint fetching an upload token bean, with no auth header.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.QiniuTokenBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface RemoteFileRepository {

    @GET("qiniu/uptoken")
    Observable<QiniuTokenBean> getTokenBean();
}
