package com.velnenia.domain;


/**
 * Small app settings kept on the device.
 */
public interface KeyValueStore {

    boolean isLogin();

    void logout();

    boolean isFirstLaunch();

    void markFirstLaunchDone();

    int getInt(String key);

    void putInt(String key, int value);
}
