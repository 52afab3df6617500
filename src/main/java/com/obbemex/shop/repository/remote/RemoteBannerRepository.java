/*
 * Retrofit endpoint fetching the banner list filtered by a type string. A null token omits the
 * header.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RemoteBannerRepository {

    @GET("index/banner-list")
    Observable<BannerListBean> getBannerList(@Query("type") String type,
                                             @Header(ServerField.HEADER_AUTH) String authorization);
}
