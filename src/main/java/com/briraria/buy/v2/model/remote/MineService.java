/*
 * Retrofit endpoints for the account behind the token: reading and updating its profile, and
 * paging its favourite posts, rental goods and sale goods. Each call sends the token as the
 * Authorization header.
 */
package com.briraria.buy.v2.model.remote;

import com.obbemex.shop.repository.data.FavouriteRentGoodsListBean;
import com.obbemex.shop.repository.data.FavouriteSaleGoodsListBean;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.PostListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface MineService {

    /**
     * Profile read and update share the user path, differing only in HTTP method.
     */
    @GET("user")
    Observable<PersonalProfileBean> getLoginUserProfile(@Header("Authorization") String token);

    /**
     * These favourite lists page with page and size, not the pageNo and pageSize names used by the
     * community and order services.
     */
    @GET("collect/posts-list")
    Observable<PostListBean> getFavouritePostList(@Header("Authorization") String token,
                                                  @Query("page") int page,
                                                  @Query("size") int size);

    @GET("shop/goods/rent/favorite")
    Observable<FavouriteRentGoodsListBean> getFavouriteRentGoodsList(@Header("Authorization") String token,
                                                                     @Query("page") int page,
                                                                     @Query("size") int size);

    @GET("shop/goods/sale/favorite")
    Observable<FavouriteSaleGoodsListBean> getFavouriteSaleGoodsList(@Header("Authorization") String token,
                                                                     @Query("page") int page,
                                                                     @Query("size") int size);

    /**
     * The RequestBody goes out as given, so the caller sets its media type and encoding; Retrofit
     * applies no converter to it.
     */
    @PUT("user")
    Observable<String> updateLoginUserProfile(@Header("Authorization") String token, @Body RequestBody personalProfile);
}
