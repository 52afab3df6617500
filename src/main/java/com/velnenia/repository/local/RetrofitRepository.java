/*
 * Hands out the network service interfaces the app calls, as the Retrofit-backed Repository
 * implementation. Most getters ask RetrofitClientProvider for the Retrofit tied to the application
 * context and call create for the requested interface on every invocation, so each call returns a
 * new proxy. Two getters differ. The upload getter builds a FileUploadRepository lazily and keeps
 * it in the cache inherited from BaseRepository. The app getter returns a hand-written AppApi
 * whose startup-ad call uses its own short-timeout client. That cache is the only state involved.
 */
package com.velnenia.repository.local;

import android.app.Application;

import com.velnenia.repository.base.BaseRepository;
import com.velnenia.repository.core.Repository;
import com.velnenia.repository.base.http.RetrofitClientProvider;
import com.velnenia.repository.converter.ConverterFactory;
import com.velnenia.repository.data.config.AppEnvironment;
import com.velnenia.repository.remote.AppApi;
import com.velnenia.repository.remote.BabyInfoApi;
import com.velnenia.repository.remote.BananaApi;
import com.velnenia.repository.remote.CartApi;
import com.velnenia.repository.remote.CaptchaApi;
import com.velnenia.repository.remote.CollectApi;
import com.velnenia.repository.remote.CouponApi;
import com.velnenia.repository.remote.CustomerServiceApi;
import com.velnenia.repository.remote.DeliveryAddressApi;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.EvaluateApi;
import com.velnenia.repository.remote.FeedbackApi;
import com.velnenia.repository.remote.GoodsApi;
import com.velnenia.repository.remote.HomeApi;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.MemberPayApi;
import com.velnenia.repository.remote.PayApi;
import com.velnenia.repository.remote.SaleOrderApi;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.UserApi;
import com.velnenia.repository.remote.WalletApi;
import com.velnenia.repository.remote.data.AdEntity;
import com.velnenia.repository.remote.data.IndexIconEntity;
import com.velnenia.repository.remote.data.UpdateAppInfo;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no fields of its own; the getters reach the Application through getContext() from
 * BaseRepository.
 */
public class RetrofitRepository extends BaseRepository implements Repository {


  /**
   * The Application is passed up to BaseRepository, which supplies getContext() to the getters
   * below.
   */
  public RetrofitRepository(Application context) {
    super(context);
  }

  /**
   * This is the pattern most getters share: one Retrofit.create call per invocation with no
   * caching, so callers that use a service repeatedly can keep the returned proxy instead of
   * asking again.
   */
  @Override
  public CustomerServiceApi getCustomerServiceApi() {
    return RetrofitClientProvider.getRetrofit(getContext())
        .create(CustomerServiceApi.class);
  }

  @Override
  public HomeApi getHomeApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(HomeApi.class);
  }

  @Override
  public LoginApi getLoginApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(LoginApi.class);
  }

  @Override
  public CaptchaApi getCaptchaApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(CaptchaApi.class);
  }

  @Override
  public CouponApi getCouponApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(CouponApi.class);
  }

  @Override
  public UserApi getUserApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(UserApi.class);
  }

  @Override
  public FeedbackApi getFeedbackApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(FeedbackApi.class);
  }

  @Override
  public EvaluateApi getEvaluateApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(EvaluateApi.class);
  }

  @Override
  public CollectApi getCollectApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(CollectApi.class);
  }

  @Override
  public CartApi getCartApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(CartApi.class);
  }

  @Override
  public DeliveryAddressApi getDeliveryAddressApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(DeliveryAddressApi.class);
  }

  @Override
  public SaleOrderApi getSaleOrderApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(SaleOrderApi.class);
  }

  @Override
  public BabyInfoApi getBabyInfoApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(BabyInfoApi.class);
  }

  @Override
  public WalletApi getWalletApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(WalletApi.class);
  }

  /**
   * On the first call it creates the upload implementation under the key "RemoteFileRepository",
   * and later calls return the cached entry. The cast to UploadApi depends on nothing else being
   * stored under that key.
   */
  @Override
  public UploadApi getUploadFileRepository() {
    if (!hasCache("RemoteFileRepository")) {
      putCache("RemoteFileRepository", new FileUploadRepository(getContext()));
    }
    return (UploadApi) getCache("RemoteFileRepository");
  }

  @Override
  public GoodsApi getGoodsApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(GoodsApi.class);
  }

  @Override
  public PayApi getPayApi() {
    return RetrofitClientProvider.getRetrofit(getContext()).create(PayApi.class);
  }

  /**
   * Returns a new anonymous AppApi on each call. checkAppVersion and getTabbarList each create a
   * proxy from the provider's Retrofit per request, while getStartupAd builds its own.
   */
  @Override
  public AppApi getAppApiClient() {
    return new AppApi() {

      @Override
      public Observable<UpdateAppInfo> checkAppVersion(String version) {
        return RetrofitClientProvider.getRetrofit(getContext())
            .create(AppApi.class)
            .checkAppVersion(version);
      }

      @Override
      public Observable<AdEntity> getStartupAd() {
        // Startup ad uses its own client with short timeouts
        OkHttpClient client = new OkHttpClient.Builder()
            .writeTimeout(1500, TimeUnit.MILLISECONDS)
            .readTimeout(1500, TimeUnit.MILLISECONDS)
            .build();
        // A new OkHttpClient and Retrofit are built on every call, on the same base URL as the
        // shared one, but without its interceptors or settings.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(AppEnvironment.getApiHost())
            .client(client)
            .addConverterFactory(ConverterFactory.getInstance())
            .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
            .build();
        // The connect timeout is not set, so OkHttp's default applies; only write and read are
        // capped at 1.5 s. The request still carries the user_access_mode:0 header from the AppApi
        // annotation.
        return retrofit.create(AppApi.class).getStartupAd();
      }

      @Override
      public Observable<IndexIconEntity> getTabbarList() {
        return RetrofitClientProvider.getRetrofit(getContext())
            .create(AppApi.class)
            .getTabbarList();
      }
    };
  }

  /**
   * Same create-per-call pattern as the other plain getters.
   */
  @Override
  public BananaApi getBananaApi() {
    return RetrofitClientProvider.getRetrofit(getContext())
        .create(BananaApi.class);
  }

  @Override
  public MemberPayApi getMemberPayApi() {
    return RetrofitClientProvider.getRetrofit(getContext())
        .create(MemberPayApi.class);
  }

  @Override
  public DistributeApi getDistributeApi() {
    return RetrofitClientProvider.getRetrofit(getContext())
        .create(DistributeApi.class);
  }
}
