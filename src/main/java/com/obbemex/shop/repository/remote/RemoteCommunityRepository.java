/*
 * Retrofit endpoints for the community module: post feeds and searches, topic circles, comments
 * and replies, follows, user pages, and actions on posts (comment, collect, like, share, report,
 * delete). Most send the token header; circle lists and followed-circle lists do not. Form-encoded
 * calls send their data as fields in the body, while others put it in the query or in a
 * caller-built RequestBody. Several endpoints exist in two versions that share a path but differ
 * in encoding or result bean.
 */
package com.obbemex.shop.repository.remote;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.CircleDetailBean;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostCommentListBean;
import com.obbemex.shop.repository.data.PostCommentListV3Bean;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.ReplyListBean;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.data.UserCircleListBean;
import com.obbemex.shop.repository.data.UserListBean;
import com.obbemex.shop.repository.data.UserPageBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoteCommunityRepository {
    @GET("community/rcmd-posts")
    Observable<PostListBean> getRecommendPostList(@Header(ServerField.HEADER_AUTH) String token,
                                                  @Query("pageNo") int pageNo,
                                                  @Query("pageSize") int pageSize
    );

    @GET("community/posts-list")
    Observable<PostListBean> getPostList(@Header(ServerField.HEADER_AUTH) String token,
                                         @Nullable @Query("topicId") String topicId,
                                         @Nullable @Query("keyword") String keyword,
                                         @Query("type") int type,
                                         @Nullable @Query("communityId") String communityId,
                                         @Nullable @Query("referUserId") String referUserId,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize
    );

    /**
     * Needs no token.
     */
    @GET("community/page-topic")
    Observable<CircleListBean> getCircleList(@Query("pageNo") int pageNo,
                                             @Query("pageSize") int pageSize
    );

    /**
     * Same path as getPostCommentV3List; only the bean the reply is parsed into differs.
     */
    @GET("community/comment-list")
    Observable<PostCommentListBean> getPostCommentList(@Header(ServerField.HEADER_AUTH) String token,
                                                       @NonNull @Query("postsId") String postsId,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize
    );

    /**
     * Choose this or getPostCommentList by the response shape expected.
     */
    @GET("community/comment-list")
    Observable<PostCommentListV3Bean> getPostCommentV3List(@Header(ServerField.HEADER_AUTH) String token,
                                                           @NonNull @Query("postsId") String postsId,
                                                           @Query("pageNo") int pageNo,
                                                           @Query("pageSize") int pageSize
    );

    /**
     * Pages the replies under one comment, keyed by commentId.
     */
    @GET("community/comment-detail")
    Observable<ReplyListBean> getReplyList(@Header(ServerField.HEADER_AUTH) String token,
                                                       @NonNull @Query("commentId") String commentId,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize
    );

    @GET("community/posts-detail")
    Observable<PostDetailBean> getPostDetail(@Header(ServerField.HEADER_AUTH) String token,
                                             @NonNull @Query("postsId") String postsId
    );

    @GET("community/topic/{topicId}")
    Observable<CircleDetailBean> getCircleDetail(@Header(ServerField.HEADER_AUTH) String token,
                                                 @Path("topicId") String topicId);


    /**
     * Both type and userId are strings here; a null value is omitted.
     */
    @GET("concern/user-list")
    Observable<UserListBean> getUserList(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("userId")String userId,
            @Query("type")String type,
            @Query("pageNo")int pageNo,
            @Query("pageSize")int pageSize
    );
    /**
     * Sends no token, only the target userId.
     */
    @GET("concern/topic-list")
    Observable<UserCircleListBean> getUserCircleList(
            @Query("userId")String userId,
            @Query("pageNo")int pageNo,
            @Query("pageSize")int pageSize
    );

    /**
     * Form-encoded, so type, referId and state go in the body; the same state field serves both
     * setting and clearing.
     */
    @FormUrlEncoded
    @POST("community/concern")
    Observable<TipBean> follow(
            @Header(ServerField.HEADER_AUTH) String token,
            @Field("type")int type,
            @Field("referId")String referId,
            @Field("state")int state
    );

    @GET("community/home")
    Observable<UserPageBean> getUserPage(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("type")int type,
            @Query("userId")String userId

    );

    /**
     * Form body carrying replyName; the V3 variant below sends other fields.
     */
    @FormUrlEncoded
    @POST("community/new-comment")
    Observable<TipBean> commentPost(@Header(ServerField.HEADER_AUTH) String token,
                                    @Field("postsId") String postsId,
                                    @Field("type") int type,
                                    @Field("replyId") String replyId,
                                    @Field("content") String content,
                                    @Field("replyName") String replyName);

    /**
     * Same path as commentPost, but every value, including the comment text and pics, goes into
     * the URL query, and replyUserId replaces replyName.
     */
    @POST("community/new-comment")
    Observable<TipBean> commentPostV3(@Header(ServerField.HEADER_AUTH) String token,
                                    @Query("postsId") String postsId,
                                    @Query("type") int type,
                                    @Query("replyId") String replyId,
                                    @Query("content") String content,
                                    @Query("replyUserId") String replyUserId,
                                    @Query("pics") String pics
                                      );

    /**
     * state in the form body selects collect or uncollect for the post.
     */
    @FormUrlEncoded
    @POST("community/collect")
    Observable<TipBean> collectPost(
            @Header(ServerField.HEADER_AUTH) String token,
            @Field("postsId")String postsId,
            @Field("state")int state
    );



    /**
     * Deprecated; V2 sends the post as a RequestBody instead of query parameters.
     */
    @Deprecated
    @POST("community/new-posts")
    Observable<TipBean> publishPost(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("topicId") String topicId,
            @Query("title") String title,
            @Query("content") String content,
            @Query("pics") String pics,
            @Query("isHide") int isHide);

    @POST("community/new-posts/v2")
    Observable<TipBean> publishPostV2(
            @Header(ServerField.HEADER_AUTH) String token,
            @Body RequestBody requestBody);

    /**
     * Returns raw reply text rather than a TipBean.
     */
    @FormUrlEncoded
    @POST("community/add-shares")
    Observable<String> addPostShare(
            @Header(ServerField.HEADER_AUTH) String token,
            @Field("postsId") String postsId);

    @FormUrlEncoded
    @POST("community/report")
    Observable<String> reportPost(
            @Header(ServerField.HEADER_AUTH) String token,
            @Field("postsId") String postsId);

    /**
     * Like or unlike is chosen by the state field.
     */
    @FormUrlEncoded
    @POST("community/praise")
    Observable<TipBean> goodPost(
            @Header(ServerField.HEADER_AUTH) String token,
            @Field("postsId") String postsId,
            @Field("state") int state
    );

    /**
     * A single id serves for both comments and replies.
     */
    @DELETE("community/del-comment")
    Observable<String> deleteCommentOrReply(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("id") String id
    );

    /**
     * postsId goes in the query; a DELETE request carries no body here.
     */
    @DELETE("community/del-posts")
    Observable<String> deletePost(
            @Header(ServerField.HEADER_AUTH) String token,
            @Query("postsId") String postsId
    );

}
