/*
 * Lets the caller stop hearing a payment's outcome by calling dispose.
 */
package com.obbemex.shop.third_party.pay;

/**
 * Handle of a running payment; once disposed, its observer hears nothing more.
 */
public interface PayDisposable {
    void dispose();

    boolean isDisposed();
}
