/*
 * Told of each Navigation.out outcome, before the per-call listener.
 */
package org.dalmemex.flight;

public interface GlobalResultListener {
    void onSuccess();

    void onError(Throwable throwable);

}
