/*
 * Receives the disposable handle first, then an outcome carrying a message ready for display.
 */
package com.obbemex.shop.third_party.pay;

/**
 * Receives the outcome of a payment, on the main thread.
 */
public interface PayObserver {
    void onSubscribe(PayDisposable disposable);

    void onSuccess(String message);

    void onCancel(String message);

    void onFailure(String message);
}
