/*
 * Null-tolerant helpers for RxJava Disposable handles.
 */
package com.briraria.buy.v2.util;

import io.reactivex.disposables.Disposable;

public class DisposableUtils {


    /**
     * Returns true when there is nothing left to dispose: either no handle or one already
     * disposed.
     */
    public static boolean isDisposable(Disposable disposable) {
        return disposable == null || disposable.isDisposed();
    }

    public static void dispose(Disposable disposable) {
        if (!isDisposable(disposable)) {
            disposable.dispose();
        }
    }

}
