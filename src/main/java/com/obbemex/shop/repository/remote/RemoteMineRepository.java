/*
 * Declares the Retrofit endpoints for the signed-in user's area: tasks, daily check-in, profile
 * read and update, favourites, and unbinding a third-party account. Each method takes the token as
 * the Authorization header. The favourite post list pages with pageNo/pageSize, whereas both
 * favourite goods lists use page/size, so the paging names differ by endpoint. Profile data uses
 * one path with two verbs: GET user reads it and PUT user writes a caller-built RequestBody.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.FavouriteRentGoodsListBean;
import com.obbemex.shop.repository.data.FavouriteSaleGoodsListBean;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.TaskListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface RemoteMineRepository {


    @GET("task")
    Observable<TaskListBean> getTaskList(@Header("Authorization") String token);

    /**
     * Check-in is a POST with no body or query; the user is identified only through the
     * Authorization header.
     */
    @POST("user/checkin")
    Observable<String> checkIn(@Header("Authorization") String token);

    /**
     * Same "user" path as updateLoginUserProfile; only the HTTP verb selects read versus write.
     */
    @GET("user")
    Observable<PersonalProfileBean> getLoginUserProfile(@Header("Authorization") String token);

    /**
     * 收藏的-帖子-分页获取列表
     */
    @GET("collect/posts-list")
    Observable<PostListBean> getFavouritePostList(@Header("Authorization") String token, @Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize);

    /**
     * 收藏的-商品-租赁-分页获取列表
     */
    @GET("shop/goods/rent/favorite")
    Observable<FavouriteRentGoodsListBean> getFavouriteRentGoodsList(@Header("Authorization") String token, @Query("page") int pageNum,
                                                                     @Query("size") int pageSize);


    /**
     * 收藏的-商品-销售-分页获取列表
     */
    @GET("shop/goods/sale/favorite")
    Observable<FavouriteSaleGoodsListBean> getFavouriteSaleGoodsList(@Header("Authorization") String token, @Query("page") int pageNum,
                                                           @Query("size") int pageSize);


    /**
     * 更新用户信息
     */
    @PUT("user")
    Observable<String> updateLoginUserProfile(@Header("Authorization") String token, @Body RequestBody requestBody);

    /**
     * 第三方账号断开绑定
     */
    @PUT("user/unbundling")
    Observable<String> unbindThirdPart(@Header("Authorization") String token, @Query("type") String type);
}
