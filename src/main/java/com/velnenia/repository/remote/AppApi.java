/*
 * Retrofit declarations for app-level calls: the startup ad, the version check and the bottom tab
 * icons, each returned as an RxJava Observable of the parsed response.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.AdEntity;
import com.velnenia.repository.remote.data.IndexIconEntity;
import com.velnenia.repository.remote.data.UpdateAppInfo;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Each method sends a hard-coded user_access_mode header: 0 for the ad and the version check, 2
 * for the tab bar list.
 */
public interface AppApi {

  /**
   * 获取应用启动广告页面
   */
  @Headers("user_access_mode:0")
  @GET("rest/view/index/startupPage")
  Observable<AdEntity> getStartupAd();

  /**
   * 检测应用软件新版本
   * @param version
   */
  @Headers("user_access_mode:0")
  @GET("rest/view/appupdate/checkAndroidVersion")
  Observable<UpdateAppInfo> checkAppVersion(@Query("version") String version);

  /**
   * 首页底部TabBar图标
   */
  @Headers("user_access_mode:2")
  @GET("rest/view/iconmanage/getTabbarList")
  Observable<IndexIconEntity> getTabbarList();
}
