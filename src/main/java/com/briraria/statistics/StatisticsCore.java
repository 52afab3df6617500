/*
 * Sets up analytics for the given Application: it turns off the SDK's debug mode, initializes the
 * tracking data API with the application, and then starts the stat service with an app key and an
 * SDK version string.
 */
package com.briraria.statistics;

import android.app.Application;

import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class StatisticsCore {

    /**
     * 统计分析的初始化
     * @param application Application对象
     */
    public static void _initialize(Application application) {
        //关闭SDK的调试模式
        StatConfig.setDebugEnable(false);
        //初始化统计有关参数
        StatisticsDataAPI.instance(application);
        try {
            StatService.startStatService(application, "YOUR_MTA_APP_KEY", "3.4.4");
        } catch (MtaSDkException e) {

        }

    }







}
