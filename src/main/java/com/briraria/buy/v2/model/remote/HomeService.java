package com.briraria.buy.v2.model.remote;

import com.briraria.buy.v2.model.remote.bean.BannerListBean;
import com.briraria.buy.v2.model.remote.bean.HomeCategoryBean;
import com.briraria.buy.v2.model.remote.bean.HomeIndexMenuListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Endpoints for the home screen: the module menu, categories and banners.
 */
public interface HomeService {

    /**
     * The Java parameter is named topicType but is sent as query key 'type'.
     */
    @GET("index/module")
    Observable<HomeIndexMenuListBean> getIndexMenuList(@Query("type") String topicType);

    @GET("category/list")
    Observable<HomeCategoryBean> getCategoryList();

    /**
     * The token comes after 'type' here, unlike most other services. Argument order matters, since
     * both are Strings and a swap still compiles.
     */
    @GET("index/banner-list")
    Observable<BannerListBean> getBannerList(@Query("type") String type, @Header("Authorization") String token);

}
