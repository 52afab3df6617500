package com.briraria.socialization;

/**
 * Handle of a running third-party authorization; once disposed, its observer hears nothing more.
 */
public interface AuthDisposable {
    void dispose();

    boolean isDisposed();
}
