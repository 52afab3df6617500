package com.velnenia.repository.local2;

/**
 * 可以缓存数据的数据仓库
 */

public interface CacheStore{


    /**
     * Reading and writing ints by key, with contains letting callers tell a missing key apart from
     * a stored value.
     */
    int getInt(String key);

    void putInt(String key,int value);

    /**
     * 简单的删除键值对数据
     * @param key
     */
    void remove(String key);

    boolean contains(String key);


    /**
     * isEnabled and isReady are separate checks that callers may need before using the store.
     */
    boolean isEnabled();

    boolean isReady();


    /**
     * reset is declared apart from clear, which is documented as wiping all data.
     */
    void reset();

    /**
     * 彻底清空数据
     */
    void clear();

}
