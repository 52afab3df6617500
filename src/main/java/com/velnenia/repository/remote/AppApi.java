package com.velnenia.repository.remote;

import b.a.f_2;

import com.velnenia.repository.remote.data.AdEntity;
import com.velnenia.repository.remote.data.IndexIconEntity;
import com.velnenia.repository.remote.data.UpdateAppInfo;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The user_access_mode header values 0, 1 and 2 are passed on every endpoint; these three calls
 * use 0 and 2.
 */
public interface AppApi {

  /**
   * 获取应用启动广告页面
   */
  @Headers("user_access_mode:0")
  @GET("rest/view/index/startupPage")
  f_2<AdEntity> getStartupAd();

  /**
   * 检测应用软件新版本
   * @param version
   */
  @Headers("user_access_mode:0")
  @GET("rest/view/appupdate/checkAndroidVersion")
  f_2<UpdateAppInfo> checkAppVersion(@Query("version") String version);

  /**
   * 首页底部TabBar图标
   */
  @Headers("user_access_mode:2")
  @GET("rest/view/iconmanage/getTabbarList")
  f_2<IndexIconEntity> getTabbarList();
}
