/*
 * Static accessors for one SharedPreferences file, each pairing a fixed key with a typed read or
 * write through SharePreferenceUtil. The constructor is private, so the class only serves as a
 * namespace.
 */
package com.briraria.buy.app;

import android.content.Context;

import com.briraria.android.frameworkbase.utils.io.SharePreferenceUtil;

/**
 * 本地 SharedPreferences 存取
 */
public class SpDao {
    /**
     * The file name is the class's simple name, so renaming the class points at a new, empty file
     * and earlier values are no longer read.
     */
    private static final String SP_FILENAME = SpDao.class.getSimpleName();
    private static final String KEY_FIRST_TIME_START_APP = "first_time_start_app";
    private static final String KEY_HAS_COMMUNITY = "has_community";
    private static final String KEY_WEXIN_AUTH_FLAG = "wexin_auth_flag";
    private static final String KEY_CURRENT_ACCOUNT = "current_account";
    private static final String KEY_LOCATED_CITY = "located_city";

    private SpDao() {
    }

    public static boolean isFirstTimeStartApp(Context context) {
        // Defaults to true, so a fresh install reports a first start until
        // setKeyFirstTimeStartApp(context, false) is called.
        return SharePreferenceUtil.getBoolean(context, SP_FILENAME, KEY_FIRST_TIME_START_APP, true);
    }

    public static void setKeyFirstTimeStartApp(Context context, boolean first) {
        SharePreferenceUtil.saveBoolean(context, SP_FILENAME, KEY_FIRST_TIME_START_APP, first);
    }

    public static boolean hasCommunity(Context context) {
        // Defaults to false when the key was never written.
        return SharePreferenceUtil.getBoolean(context, SP_FILENAME, KEY_HAS_COMMUNITY, false);
    }

    public static void setHasCommunity(Context context, boolean hasCommunity) {
        SharePreferenceUtil.saveBoolean(context, SP_FILENAME, KEY_HAS_COMMUNITY, hasCommunity);
    }

    public static void setWexinAuthFlag(Context context, boolean flag) {
        SharePreferenceUtil.saveBoolean(context, SP_FILENAME, KEY_WEXIN_AUTH_FLAG, flag);
    }

    /**
     * Stores the account as a caller-supplied JSON string; no parsing or validation happens here.
     */
    public static void setCurrentAccount(Context context, String accountJson) {
        SharePreferenceUtil.saveString(context, SP_FILENAME, KEY_CURRENT_ACCOUNT, accountJson);
    }

    public static String getLocatedCity(Context context) {
        return SharePreferenceUtil.getString(context, SP_FILENAME, KEY_LOCATED_CITY);
    }

    public static void setLocatedCity(Context context, String city) {
        SharePreferenceUtil.saveString(context, SP_FILENAME, KEY_LOCATED_CITY, city);
    }
}
