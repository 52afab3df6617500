/*
 * Stores the first-start and first-install flags in the private "config" SharedPreferences file.
 * Each flag reads as true until its completion method writes false.
 */
package com.obbemex.shop.repository.local.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppBasicConfig {
    private Context context;

    public AppBasicConfig(Context context) {
        this.context = context;
    }

    /**
     * 是否首次启动
     */
    public boolean isFirstStart() {
        // The default of true means a fresh install, with no key stored yet, reports a first
        // start.
        return getSharedPreferences().getBoolean("firstStart", true);
    }

    /**
     * 首次启动完成
     */
    public void firstStartComplete() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("firstStart", false);
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so
        // isFirstStart returns false right after this call.
        editor.apply();
    }

    /**
     * 是否首次安装
     */
    public boolean isFirstInstall() {
        return getSharedPreferences().getBoolean("isFirstInstall", true);
    }

    /**
     * 首次安装完成
     */
    public void firstInstallComplete() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("isFirstInstall", false);
        editor.apply();
    }


    private SharedPreferences getSharedPreferences() {
        // The file name is shared with AppConfigManager through the package-private FILE_CONFIG
        // constant.
        return context.getSharedPreferences(AppConfigManager.FILE_CONFIG, Context.MODE_PRIVATE);
    }

}
