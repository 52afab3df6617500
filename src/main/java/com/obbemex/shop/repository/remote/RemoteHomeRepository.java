/*
 * Declares the Retrofit endpoints for home-screen data: product categories and the index menu
 * modules, each returned as an RxJava Observable that issues its request when subscribed. None of
 * them sends an Authorization header.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.HomeCategoryBean;
import com.obbemex.shop.repository.data.HomeCategoryChildBean;
import com.obbemex.shop.repository.data.HomeCategoryParentBean;
import com.obbemex.shop.repository.data.HomeIndexMenuListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RemoteHomeRepository {
    @GET("category/list")
    Observable<HomeCategoryChildBean> getChildCategoryList(@Query("type") int type, @Query("parentId") String parentId);

    @GET("category/list")
    Observable<HomeCategoryBean> getCategoryList();

    /**
     * All three category calls share the category/list path. This one fixes parentId=0 in the URL
     * and adds only type, while getCategoryList sends no query parameters at all.
     */
    @GET("category/list?parentId=0")
    Observable<HomeCategoryParentBean> getParentCategoryList(@Query("type") int type);

    @GET("index/module")
    Observable<HomeIndexMenuListBean> getIndexMenuList(@Query("type") String type);
}
