package com.velnenia.repository.local2;

/**
 * 可以缓存数据的数据仓库
 */

public interface CacheStore{


    /**
     * Reading and writing ints by key; a key never written reads 0.
     */
    int getInt(String key);

    void putInt(String key,int value);

    /**
     * The first-run flag: true until logout() is called.
     */
    boolean isLogin();

    void logout();

    /**
     * The guide flag: true until clear() is called.
     */
    boolean isReady();

    /**
     * True when the version differs from the one last stored with setCachedApk.
     */
    boolean isCacheable(String version);

    void setCachedApk(String version);

    /**
     * 清除引导标记
     */
    void clear();

}
