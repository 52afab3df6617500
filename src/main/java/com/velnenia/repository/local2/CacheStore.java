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
     * The first-run flag: true until markFirstRunDone() is called.
     */
    boolean isFirstRun();

    void markFirstRunDone();

    /**
     * The home guide flag: true until markHomeGuideDone() is called.
     */
    boolean isHomeGuidePending();

    /**
     * True when the version differs from the one last stored with saveUpdateVersion.
     */
    boolean isNewUpdateVersion(String version);

    void saveUpdateVersion(String version);

    /**
     * 清除引导标记
     */
    void markHomeGuideDone();

}
