/*
 * Retrofit declarations for the banana feature: claiming a share reward, paging the balance
 * history and reading text blocks. The text calls hard-code their type in the URL and send header
 * mode 0; the other calls send mode 1.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.BananaBalanceDetailListEntity;
import com.velnenia.repository.remote.data.BananaPartShareResultEntity;
import com.velnenia.repository.remote.data.BannerUseRuleEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BananaApi {

  @Headers("user_access_mode:1")
  @POST("rest/garden/pickShareAward")
  Observable<BananaPartShareResultEntity> pickShareAward();

  /**
   * page, rows and incomeType are ints, so all three are always sent, e.g.
   * ?page=1&rows=20&incomeType=0.
   */
  @Headers("user_access_mode:1")
  @GET("rest/banana/bananaDetailList")
  Observable<BananaBalanceDetailListEntity> fetchBananaDetailList(@Query("page")int page,
                                                           @Query("rows") int rows,
                                                            @Query("incomeType")int incomeType);

  /**
   * Only the type value in the URL separates this call from the next one; both return a
   * StringServerEntity.
   */
  @Headers("user_access_mode:0")
  @GET("rest/view/copy/getValueByType?type=1")
  Observable<StringServerEntity> fetchCopyValueType1();


  @Headers("user_access_mode:0")
  @GET("rest/view/copy/getValueByType?type=2")
  Observable<StringServerEntity> fetchCopyValueType2();


  @Headers("user_access_mode:0")
  @GET("rest/view/copy/getCopyByType?type=2")
  Observable<BannerUseRuleEntity> fetchUseRule();

}
