/*
 * Holds the login token set (access and refresh tokens, expiry, server time, MAC key and user id)
 * and mirrors each change into a SharedPreferences file named after the class. Every setter writes
 * through only when the new value differs under TextUtils.equals, so setting the same value again
 * costs no disk write. createFromSp rebuilds an instance from storage. Because a new instance
 * starts with null fields, each loaded value other than null is saved once more under its own key.
 * clear persists empty strings for all six keys rather than removing them.
 */
package com.briraria.buy.old.common.http;

import android.text.TextUtils;

import com.briraria.android.frameworkbase.utils.io.SharePreferenceUtil;
import com.briraria.buy.DefaultApplication;

public class TokenInfo {

    private String mac_key;

    private String server_time;

    /**
     * The file name comes from the class's simple name, so renaming the class would point at a new
     * file and leave stored tokens behind.
     */
    private static final String SP_FILENAME_TOKEN_INFO = TokenInfo.class.getSimpleName();


    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_AT = "expires_at";
    private static final String KEY_SERVER_TIME = "server_time";
    private static final String KEY_MAC_KEY = "mac_key";
    private static final String KEY_USER_ID = "user_id";

    private String user_id;

    /**
     * Reads each key and sends it through the matching setter, so every loaded value that differs
     * from null is written straight back to the same key.
     */
    public static TokenInfo createFromSp()
    {
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setAccessToken(getString(KEY_ACCESS_TOKEN));
        tokenInfo.setRefreshToken(getString(KEY_REFRESH_TOKEN));
        tokenInfo.setExpiresAt(getString(KEY_EXPIRES_AT));
        tokenInfo.setMacKey(getString(KEY_MAC_KEY));
        tokenInfo.setServerTime(getString(KEY_SERVER_TIME));
        tokenInfo.setUser_id(getString(KEY_USER_ID));
        return tokenInfo;
    }

    private String access_token;

    private String expires_at;

    private String refresh_token;

    public String getMacKey() {
        return mac_key;
    }

    public void setMacKey(String mac_key) {

        // TextUtils.equals treats two nulls as equal, so setting null on a fresh instance skips
        // the write. The same compare-then-save pattern repeats in every setter below.
        if (!TextUtils.equals(this.mac_key, mac_key)) {
            this.mac_key = mac_key;
            saveString(KEY_MAC_KEY, this.mac_key);
        }
    }

    public String getServerTime() {
        return server_time;
    }

    public void setServerTime(String serverTime) {

        if (!TextUtils.equals(this.server_time, serverTime)) {

            this.server_time = serverTime;
            saveString(KEY_SERVER_TIME, this.server_time);
        }
    }

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        if (!TextUtils.equals(this.user_id, user_id)) {
            this.user_id = user_id;
            saveString(KEY_USER_ID, this.user_id);
        }
    }

    public String getExpiresAt() {
        return expires_at;
    }

    public void setExpiresAt(String expires_at) {

        if (!TextUtils.equals(this.expires_at, expires_at)) {

            this.expires_at = expires_at;
            saveString(KEY_EXPIRES_AT, this.expires_at);
        }
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public void setRefreshToken(String refresh_token) {

        if (!TextUtils.equals(this.refresh_token, refresh_token)) {

            this.refresh_token = refresh_token;
            saveString(KEY_REFRESH_TOKEN, this.refresh_token);
        }

    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String token) {

        if (!TextUtils.equals(access_token, token)) {

            this.access_token = token;
            saveString(KEY_ACCESS_TOKEN, this.access_token);
        }

    }

    /**
     * Writes "" under each key through the setters, so later reads from storage return empty
     * strings for these keys.
     */
    public void clear() {
        setAccessToken("");
        setRefreshToken("");
        setExpiresAt("");
        setMacKey("");
        setServerTime("");
        setUser_id("");

    }

    @Override
    public String toString() {
        return "TokenInfo{" +
                "access_token='" + getAccessToken() + '\'' +
                ", refresh_token='" + getRefreshToken() + '\'' +
                ", expires_at='" + getExpiresAt() + '\'' +
                ", server_time='" + getServerTime() + '\'' +
                ", mac_key='" + getMacKey() + '\'' +
                ", user_id='" + getUser_id() + '\'' +
                '}';
    }


    /**
     * A fixed name that does not depend on any stored field; "HmacSHA256" is the standard Java Mac
     * algorithm name.
     */
    public String getMacAlgorithm() {
        return "HmacSHA256";
    }


    /**
     * Uses the application context from DefaultApplication, so storage access needs no Context
     * argument but does need that context to be set before any TokenInfo is read or written.
     */
    private static void saveString(String key, String value)
    {
        SharePreferenceUtil.saveString(DefaultApplication.getAppContext(), SP_FILENAME_TOKEN_INFO, key, value);
    }

    private static String getString(String key)
    {
        return SharePreferenceUtil.getString(DefaultApplication.getAppContext(), SP_FILENAME_TOKEN_INFO, key);
    }
}
