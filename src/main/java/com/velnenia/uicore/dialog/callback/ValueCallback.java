/*
 * A single-method callback that receives one value of type T.
 */
package com.velnenia.uicore.dialog.callback;

public interface ValueCallback<T> {
    void accept(T value);
}
