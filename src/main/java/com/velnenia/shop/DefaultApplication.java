/*
 * Bootstraps the app process: multidex is installed before `onCreate`, then `onCreate` starts
 * third-party SDKs, the web view pool, the repository layer, routing, statistics, activity
 * tracking and customer-service chat. `RepositoryProvider` is initialised before the login check,
 * which reads the session token through it. A stored logged-in state with an empty token is
 * cleared at startup. A local broadcast with action `"user_efficacy"` later logs out a logged-in
 * user, shows a message and opens the login route.
 */
package com.velnenia.shop;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.hyphenate.helpdesk.easeui.config.IMCore;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.shop.config.LogoutHelper;
import com.velnenia.shop.module.webv2.WebViewPool;
import com.velnenia.shop.route.AppRouteModule;
import com.velnenia.statistics.AnalyticsInitializer;
import com.velnenia.statistics.crash.StatisticsInitializer;
import com.velnenia.third_party.ThirdPartySdkInitializer;
import com.velnenia.uicore.ToastUtils;

import org.dalmemex.flight.Flight;
import org.dalmemex.log.Logger;

public class DefaultApplication extends Application {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Must run in `attachBaseContext`, right after `super`, so classes in secondary dex files can
    // be loaded before `onCreate` and the initializers touch them.
    MultiDex.install(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    new ThirdPartySdkInitializer().initialize(this);

    WebViewPool.getInstance(this);
    RepositoryProvider.getInstance(this).init();

    // A logged-in state without a token is treated as logged out
    if (DomainProvider.isLoggedIn(this)) {
      if (TextUtils.isEmpty(RepositoryProvider.getSession(this).getToken())) {
        LogoutHelper.logout(this);
      }
    }

    AppRouteModule.install(this);

    StatisticsInitializer.init(this);
    AnalyticsInitializer.initialize(this);
    ActivityStack.init(this);
    IMCore.initialize(this);

    // Logging is switched on only when `ImageUrls` reports debug mode; otherwise the logger is
    // left as is.
    if(ImageUrls.isDebugMode()){
      Logger.enable();
    }


    // Registered on the application context with no matching unregister here, so the receiver
    // stays active for the life of the process.
    LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Acts only while logged in, so a broadcast that arrives after the user is already logged
        // out shows no toast and opens no login screen.
        if (DomainProvider.isLoggedIn(context)) {
          ToastUtils.showToast(context, R.string.msg_failure_user_efficacy);
          LogoutHelper.logout(context);
          // Opens the login route with the `"mode"` parameter set to 1 after clearing the session.
          Flight.from(context).to("login")
              .param("mode", 1)
              .start();
        }
      }
    }, new IntentFilter("user_efficacy"));
  }

}
