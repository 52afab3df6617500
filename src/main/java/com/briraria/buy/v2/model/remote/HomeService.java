/*
 * Retrofit endpoints for home data: index modules, categories and banners.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.data.HomeCategoryBean;
import com.obbemex.shop.repository.data.HomeIndexMenuListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface HomeService {

    /**
     * The Java parameter topicType is sent under the query name type.
     */
    @GET("index/module")
    Observable<HomeIndexMenuListBean> getIndexMenuList(@Query("type") String topicType);

    @GET("category/list")
    Observable<HomeCategoryBean> getCategoryList();

    /**
     * Banners are the only home call that carries the Authorization header; a null token makes
     * Retrofit omit it.
     */
    @GET("index/banner-list")
    Observable<BannerListBean> getBannerList(@Query("type") String type, @Header("Authorization") String token);

}
