/*
 * Provides a process-wide singleton that holds the application context and lazily creates the
 * AppBasicConfig used to read and write the stored flags.
 */
package com.obbemex.shop.repository.local.config;

import android.content.Context;

/**
 * 配置文件管理器
 */
public class AppConfigManager {

    private static AppConfigManager appConfigManager;
    private AppBasicConfig appBasicConfig;
    private final static Object mLock = new Object();
    private Context context;
    static final String FILE_CONFIG = "config";

    /**
     * 单例
     */
    public static AppConfigManager getInstance(Context context) {
        // Creation is guarded by mLock, so concurrent first calls still produce only one instance.
        synchronized (mLock) {
            if (appConfigManager == null) {
                // Only the application context is kept, so the singleton never holds an Activity
                // whichever context the first caller passes.
                appConfigManager = new AppConfigManager(context.getApplicationContext());
            }
            return appConfigManager;
        }
    }

    private AppConfigManager(Context context) {
        this.context = context;
    }

    public AppBasicConfig getBasicConfig() {
        if (appBasicConfig == null) {
            // The config object is created on the first call and then reused.
            appBasicConfig = new AppBasicConfig(context);
        }
        return appBasicConfig;
    }

}
