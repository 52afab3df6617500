/*
 * Retrofit declarations for the user's collections, split into four kinds. The kinds share three
 * endpoints and differ only by the type hard-coded in each URL; the method names pair 1 with
 * goods, 2 with knowledge, 3 with articles and 4 with exchanged items. Only goods can be added
 * through this interface; the other kinds can only be listed and deleted.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.CollectArticleEntity;
import com.velnenia.repository.remote.data.CollectExchangedListEntity;
import com.velnenia.repository.remote.data.CollectGoodsListEntity;
import com.velnenia.repository.remote.data.CollectKnowledgeEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollectApi {

  @Headers("user_access_mode:1")
  @POST("rest/goodcollection/addGoodCollection?type=1")
  Observable<StringServerEntity> addGoodsCollection(@Query("id") String id);

  /**
   * Each kind is paged with page and rows and returns its own response type, so each kind needs
   * its own method rather than a type argument.
   */
  @Headers("user_access_mode:1")
  @GET("rest/goodcollection/getGoodCollectionList?type=1")
  Observable<CollectGoodsListEntity> fetchGoodsCollection(@Query("page") int page,
                                                   @Query("rows") int rows);

  /**
   * The type travels in the hard-coded URL, not with the id, so each delete must use the method
   * that matches the kind the id came from.
   */
  @Headers("user_access_mode:1")
  @DELETE("rest/goodcollection/deleteGoodCollection?type=1")
  Observable<StringServerEntity> deleteGoodsCollection(@Query("id") String id);


  @Headers("user_access_mode:1")
  @GET("rest/goodcollection/getGoodCollectionList?type=2")
  Observable<CollectKnowledgeEntity> fetchKnowledgeCollection(@Query("page") int page,
                                                       @Query("rows") int rows);

  @Headers("user_access_mode:1")
  @DELETE("rest/goodcollection/deleteGoodCollection?type=2")
  Observable<StringServerEntity> deleteKnowledgeCollection(@Query("id") String id);


  @Headers("user_access_mode:1")
  @GET("rest/goodcollection/getGoodCollectionList?type=3")
  Observable<CollectArticleEntity> fetchArticleCollection(@Query("page") int page,
                                                   @Query("rows") int rows);


  @Headers("user_access_mode:1")
  @DELETE("rest/goodcollection/deleteGoodCollection?type=3")
  Observable<StringServerEntity> deleteArticleCollection(@Query("id") String id);

  @Headers("user_access_mode:1")
  @GET("rest/goodcollection/getGoodCollectionList?type=4")
  Observable<CollectExchangedListEntity> fetchExchangedCollection(@Query("page") int page,
                                                           @Query("rows") int rows);

  @Headers("user_access_mode:1")
  @DELETE("rest/goodcollection/deleteGoodCollection?type=4")
  Observable<StringServerEntity> deleteExchangedCollection(@Query("id") String id);



}
