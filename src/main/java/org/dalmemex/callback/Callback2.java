/*
 * A single-method interface that receives one result value of type T through onResult.
 */
package org.dalmemex.callback;

/**
 * 单值回调
 */
public interface Callback2<T> {
    void onResult(T result);
}
