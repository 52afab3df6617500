/*
 * Renames two inherited helpers: isDisposedOrNull returns what isDisposable returns, and
 * disposeQuietly calls dispose with the same argument.
 */
package com.velnenia.core.format;

import io.reactivex.disposables.Disposable;

/**
 * The disposable helpers of {@link com.briraria.buy.v2.util.DisposableUtils}, under the names
 * app B calls them by.
 */
public class DisposableUtils extends com.briraria.buy.v2.util.DisposableUtils {

    public static boolean isDisposedOrNull(Disposable disposable) {
        return isDisposable(disposable);
    }

    public static void disposeQuietly(Disposable disposable) {
        dispose(disposable);
    }
}
