/*
 * Starts crash reporting through CrashReport.initCrashReport with the application context, a fixed
 * app id string and false.
 */
package com.velnenia.statistics.crash;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class StatisticsInitializer {
    public static void init(Context context){
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
