/*
 * Retrofit declarations for the community area: paged topic and post lists, topic, post and
 * comment reads, user pages and follow lists, and POST or DELETE actions that share, collect,
 * praise, comment on, report or delete a post and follow or unfollow. Each method returns a cold
 * RxJava Observable, so nothing is sent until it is subscribed. Form actions send @Field values as
 * an urlencoded body and leave out any null field. The int state of collect, praise and follow
 * picks between the two directions named in their comments, and commentPost also carries type,
 * replyId and replyName next to the content.
 */
package com.briraria.buy.v2.model.remote;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.CircleDetailBean;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostCommentListBean;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.UserCircleListBean;
import com.obbemex.shop.repository.data.UserListBean;
import com.obbemex.shop.repository.data.UserPageBean;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Only methods taking a token send the Authorization header; getCircleList, getRecommendPostList,
 * getUserList and getUserCircleList are requested without one, and Retrofit also omits the header
 * when a passed token is null.
 */
public interface CommunityService {

    /**
     * pageNo and pageSize are primitives, so both are always in the query.
     */
    @GET("community/page-topic")
    Observable<CircleListBean> getCircleList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * topicId fills a path segment; Retrofit URL-encodes it and throws IllegalArgumentException
     * for null, unlike the query parameters elsewhere in this interface.
     */
    @GET("community/topic/{topicId}")
    Observable<CircleDetailBean> getCircleDetail(@Header("Authorization") String token,
                                                 @Path("topicId") String topicId);

    /**
     * Recommended posts use the same paging as the topic list.
     */
    @GET("community/rcmd-posts")
    Observable<PostListBean> getRecommendPostList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("community/posts-detail")
    Observable<PostDetailBean> getPostDetail(@Header("Authorization") String token, @Query("postsId") @NonNull String postsId);

    /**
     * Same postsId rule as getPostDetail, with the paging pair always present.
     */
    @GET("community/comment-list")
    Observable<PostCommentListBean> getPostCommentList(@Header("Authorization") String token,
                                                       @Query("postsId") @NonNull String postsId,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);


    /**
     * 添加分享次数
     */
    @FormUrlEncoded
    @POST("community/add-shares")
    Observable<String> addPostShare(@Header("Authorization") String token, @Field("postsId") String postsId);

    /**
     * 收藏/取消收藏
     */
    @FormUrlEncoded
    @POST("community/collect")
    Observable<String> collectPost(@Header("Authorization") String token,
                                   @Field("postsId") String postsId,
                                   @Field("state") int state);

    /**
     * 点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("community/praise")
    Observable<String> goodPost(@Header("Authorization") String token,
                                   @Field("postsId") String postsId,
                                   @Field("state") int state);

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("community/new-comment")
    Observable<String> commentPost(@Header("Authorization") String token,
                                   @Field("postsId") String postsId,
                                   @Field("type") int type,
                                   @Field("replyId") String replyId,
                                   @Field("content") String content,
                                   @Field("replyName") String replyName);


    /**
     * 举报帖子
     */
    @FormUrlEncoded
    @POST("community/report")
    Observable<String> reportPost(@Header("Authorization") String token,
                                          @Field("postsId") String postsId);

    /**
     * 删除帖子
     */
    @DELETE("community/del-posts")
    Observable<String> deletePost(@Header("Authorization") String token,
                                          @Query("postsId") String postsId);


    @GET("community/posts-list")
    Observable<PostListBean> getPostList(@Header("Authorization") String token,
                                         @Query("topicId") @Nullable String topicId,
                                         @Query("keyword") @Nullable String keyword,
                                         @Query("type") int type,
                                         @Query("communityId") @Nullable String communityId,
                                         @Query("referUserId") @Nullable String referUserId,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize);


    /**
     * type and userId are query values; a null userId is omitted rather than sent empty.
     */
    @GET("community/home")
    Observable<UserPageBean> getUserPage(@Header("Authorization") String token,
                                         @Query("type") int type,
                                         @Query("userId") String userId);


    /**
     * 关注列表
     */
    @GET("concern/user-list")
    Observable<UserListBean> getUserList(@Query("userId") String userId,
                                         @Query("type") String type,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize);

    /**
     * 关注的话题列表
     */
    @GET("concern/topic-list")
    Observable<UserCircleListBean> getUserCircleList(@Query("userId") String userId,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize);


    /**
     * 关注/取消
     */
    @FormUrlEncoded
    @POST("community/concern")
    Observable<String> follow(@Header("Authorization") String token,
                              @Field("type") int type,
                              @Field("referId") String referId,
                              @Field("state") int state);



}
