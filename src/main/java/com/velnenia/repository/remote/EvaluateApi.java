/*
 * Retrofit declarations for reviews: posting a comment on an ordered item, listing the comments
 * for a package, paging the user's review center and paging the public comments for a goods item.
 * The first three calls send user_access_mode:1, and the public goods list sends mode 2.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.EvaluateCenterListEntity;
import com.velnenia.repository.remote.data.GoodsEvaluateListEntity;
import com.velnenia.repository.remote.data.OrderEvaluateListEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EvaluateApi {

  /**
   * All seven fields go in the query string, including the comment text and commentImg, which is a
   * single String; commentStar is an int and is always sent.
   */
  @Headers("user_access_mode:1")
  @POST("rest/comment/addComment")
  Observable<StringServerEntity> addComment(@Query("orderGoodsId") String orderGoodsId,
                                     @Query("goodsId") String goodsId,
                                     @Query("goodsName") String goodsName,
                                     @Query("goodsImg") String goodsImg,
                                     @Query("commentStar") int commentStar,
                                     @Query("comments") String comments,
                                     @Query("commentImg") String commentImg);


  /**
   * The path spelling getCommentPakcageList must match the server route exactly, so it has to stay
   * as written.
   */
  @Headers("user_access_mode:1")
  @GET("rest/comment/getCommentPakcageList")
  Observable<OrderEvaluateListEntity> fetchPackageCommentList(@Query("packageId") String packageId);

  /**
   * type is an int filter sent on every call, together with page and rows for paging.
   */
  @Headers("user_access_mode:1")
  @GET("rest/comment/getCommentList")
  Observable<EvaluateCenterListEntity> fetchCommentList(@Query("page") int page,
                                                 @Query("rows") int rows,
                                                 @Query("type") int type);


  /**
   * 获取商品评论列表
   * @param goodsId 商品ID
   * @param ifImg 是否为晒图列表，传入1代表晒图列表，传入0代表全部评论列表
   * @param page 页码
   * @param rows 数量
   */
  @Headers("user_access_mode:2")
  @GET("rest/view/comment/query")
  Observable<GoodsEvaluateListEntity> fetchGoodsComments(@Query("goodsId") String goodsId,
                                                  @Query("ifImg") int ifImg,
                                                  @Query("page") int page,
                                                  @Query("rows") int rows);

}
