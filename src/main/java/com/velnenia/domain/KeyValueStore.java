/*
 * Declares two one-time flags, each read by an is-method and set by a mark-method, plus ints
 * stored by key.
 */
package com.velnenia.domain;


/**
 * Small app settings kept on the device.
 */
public interface KeyValueStore {

    boolean isFirstRun();

    void markFirstRunDone();

    boolean isHomeGuidePending();

    void markHomeGuideDone();

    int getInt(String key);

    void putInt(String key, int value);
}
