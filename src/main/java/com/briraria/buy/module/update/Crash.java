/*
 * One static call that starts Bugly with the application context and the fixed app id; the false
 * argument is the SDK's debug switch.
 */
package com.briraria.buy.module.update;

import android.content.Context;

import com.tencent.bugly.Bugly;

/**
 * Starts Bugly: crash reporting and the upgrade check that AppUpgradeManager listens to.
 */
public class Crash {
    /**
     * Bugly 的appID
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static void initialize(Context context) {
        // The application context is passed, so the SDK holds no activity.
        Bugly.init(context.getApplicationContext(), BUGLY_APP_ID, false);
    }
}
