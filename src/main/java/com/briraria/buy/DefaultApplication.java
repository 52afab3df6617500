/*
 * Application entry point that, when the process starts, sets up the app-wide services in a fixed
 * order and keeps a static application Context for code that has no Context of its own. It
 * registers itself on the shared event bus, so a user-expire notice (raised when a server call
 * reports an expired session) logs the user out. An activity lifecycle tracker is created and
 * registered here, and getActivityManager hands it out.
 */
package com.briraria.buy;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.hyphenate.helpdesk.easeui.config.IMCore;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.third_party.ThirdPartCore;
import com.briraria.buy.module.update.AppUpgradeManager;
import com.briraria.buy.module.update.Crash;
import com.briraria.buy.push.PushCenter;
import com.briraria.buy.router.RouterModule;
import com.briraria.buy.util.activitymanager.ActivityLifecycle;
import com.briraria.buy.util.activitymanager.ActivityManager;
import com.briraria.buy.util.observer.OnUserExpireListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.statistics.StatisticsCore;
import com.umeng.analytics.MobclickAgent;

public class DefaultApplication extends Application implements OnUserExpireListener {

    private static Context mAppContext;

    private ActivityManager mActivityManager;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files in attachBaseContext, which runs before onCreate, so
        // classes outside the main dex can load during the initializers below.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers run, so getAppContext returns the context from here on;
        // before onCreate it returns null.
        mAppContext = getApplicationContext();
        RouterModule.initialize(this);
        SimpleEventBus.getInstance().register(this);
        HttpHandler.initialize(this);
        GlobalToast.initialize(this);
        // UserCenter's token and profile methods all read the store set by this call, so it has to
        // run before any of them.
        UserCenter.initialize(this);
        ThirdPartCore.initialize(this);
        IMCore.initialize(getApplicationContext());

        mActivityManager = new ActivityLifecycle();
        // The cast holds because the concrete object created on the line above is an
        // ActivityLifecycle; the field keeps only the narrower ActivityManager type.
        registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) mActivityManager);
        PushCenter.getInstance().initialize(this);
        PushCenter.getInstance().tryPushIfLogin(this);
        AppUpgradeManager.initialize(this);
        Crash.initialize(this);

        StatisticsCore._initialize(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    public static Context getAppContext() {
        return mAppContext;
    }

    public ActivityManager getActivityManager() {
        return mActivityManager;
    }

    @Override
    public void onUserExpire() {
        // Reached through the event bus registration in onCreate; it clears WebView cookies, the
        // stored profile and token, and local messages, then ends the push and IM sessions.
        UserCenter.loginOut(this);
    }

}
