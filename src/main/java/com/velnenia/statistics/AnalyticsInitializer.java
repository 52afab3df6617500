/*
 * Static entry points that start two analytics libraries from the Application, then forward
 * activity resume and pause events to MobclickAgent. initialize turns off both libraries' debug
 * logging before starting them. onResume and onPause pair up per Activity to feed the activity
 * duration tracking that initialize turns on.
 */
package com.velnenia.statistics;

import android.app.Application;
import android.content.Context;

import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 *  统计分析初始化
 */

public class AnalyticsInitializer {

    public static void initialize(Application application) {
        //友盟内部的日志
        UMConfigure.setLogEnabled(false);
        //友盟初始化
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null);

        //友盟统计
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(true);
        
        //关闭腾讯调试模式
        StatConfig.setDebugEnable(false);
        //腾讯初始化
        StatisticsDataAPI.instance(application);
        // A failed StatService start is caught and dropped, so initialize still returns normally
        // and the earlier setup stays in effect.
        try {
            StatService.startStatService(application, "YOUR_MTA_APP_KEY", "3.4.4");
        } catch (MtaSDkException e) {
        }

    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
