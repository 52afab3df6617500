/*
 * Retrofit declarations for the distribution program: invitation income, tasks and their helper
 * lists, the promotion center, the wallet with its income and withdrawal history, withdrawals,
 * mini-program code URLs and the application to become a distributor. Every call sends
 * user_access_mode:1. Most arguments travel as query parameters, and several endpoints hard-code
 * extra parameters such as type or origin in the URL. applyDistributor alone sends a body, a
 * JSONObject that the Retrofit instance's converters turn into the request payload.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.DistributeMyIncomeEntity;
import com.velnenia.repository.remote.data.DistributeMyIncomeRegisteredDetailsEntity;
import com.velnenia.repository.remote.data.DistributeMyTaskEntity;
import com.velnenia.repository.remote.data.DistributePromotionCenterEntity;
import com.velnenia.repository.remote.data.DistributeTaskInfoEntity;
import com.velnenia.repository.remote.data.DistributeWalletIncomeDetailsEntity;
import com.velnenia.repository.remote.data.DistributeWalletInfoEntity;
import com.velnenia.repository.remote.data.HelpRecodeEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * page, rows and type are ints, so they are always sent, while the String time is left out of the
 * URL when it is null.
 */
public interface DistributeApi {


  /**
   * 根据用户当前OpenId获取用户被邀请信息
   *
   * @param type 1未注册用户信息；2已注册用户信息
   */
  @Headers("user_access_mode:1")
  @GET("rest/distribution/getIncomeList")
  Observable<DistributeMyIncomeRegisteredDetailsEntity> fetchMyIncomeList(@Query("page") int page,
                                                                   @Query("rows") int rows,
                                                                   @Query("type") int type,
                                                                   @Query("time") String time);


  /**
   * Returns only a StringServerEntity; fetchTaskInfo, given the same id, is the call that returns
   * structured task data.
   */
  @Headers("user_access_mode:1")
  @GET("rest/distribution/getTask")
  Observable<StringServerEntity> fetchTask(@Query("id") String id);

  /**
   * 获取我的任务信息
   */
  @Headers("user_access_mode:1")
  @GET("rest/distribution/getMyTask")
  Observable<DistributeMyTaskEntity> fetchMyTask();

  /**
   * 获取任务信息
   */
  @Headers("user_access_mode:1")
  @GET("rest/distribution/getTaskInfo")
  Observable<DistributeTaskInfoEntity> fetchTaskInfo(@Query("id")String taskId);



  /**
   * 获取中心信息
   */
  @Headers("user_access_mode:1")
  @GET("rest/distribution/getCenterInfo")
  Observable<DistributePromotionCenterEntity> fetchCenterInfo();

  /**
   * 获取我的钱包信息
   */
  @Headers("user_access_mode:1")
  @GET("rest/wallet/info")
  Observable<DistributeWalletInfoEntity> fetchWalletInfo();

  /**
   * 我的钱包---收入明细
   */
  @Headers("user_access_mode:1")
  @GET("rest/wallet/incomeDetailList")
  Observable<DistributeWalletIncomeDetailsEntity> fetchWalletIncomeDetails(@Query("page") int page,
                                                                    @Query("rows") int rows);

  /**
   * 我的钱包---提现明细
   */
  @Headers("user_access_mode:1")
  @GET("rest/wallet/incomeDetailList?type=1")
  Observable<DistributeWalletIncomeDetailsEntity> fetchTypedIncomeDetails(@Query("page") int page,
                                                                    @Query("rows") int rows);

  /**
   * origin=3 is hard-coded, so the request becomes withdraw?origin=3&money=...&openId=.... money
   * is a String, so its formatting is sent exactly as given. fetchTypedIncomeDetails likewise
   * hard-codes type=1 on the list endpoint that fetchWalletIncomeDetails calls without a type.
   */
  @Headers("user_access_mode:1")
  @POST("rest/wallet/withdraw?origin=3")
  Observable<StringServerEntity> withdraw(@Query("money")String money,
                                   @Query("openId")String openId);

  /**
   * 助力榜单
   * @param id 任务id
   */
  @Headers("user_access_mode:1")
  @GET("rest/distribution/getEnvelopeList")
  Observable<HelpRecodeEntity> fetchEnvelopeList(@Query("page")int page,
                                          @Query("rows")int rows,
                                          @Query("id")String id);
  /**
   * 获取小程序码
   * @param path 传入的小程序path
   */
  @Headers("user_access_mode:1")
  @POST("rest/distribution/getQrCodeUrl?type=1")
  Observable<StringServerEntity> fetchQrCodeUrl(@Query("path")String path);


  /**
   * 申请成为分销商
   * @param filedInfoEntityList 动态填写的分销人信息
   */
  @Headers("user_access_mode:1")
  @POST("rest/distribution/applyDistributor")
  Observable<StringServerEntity> applyDistributor(
      @Body JSONObject filedInfoEntityList);

  /**
   * 我的收益
   */
  @Headers("user_access_mode:1")
  @GET("rest/distribution/getIncomeInfo")
  Observable<DistributeMyIncomeEntity> fetchMyIncomeInfo();



}
