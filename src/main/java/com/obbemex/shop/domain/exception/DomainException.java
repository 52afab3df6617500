package com.obbemex.shop.domain.exception;

import com.obbemex.shop.repository.exception.CompatHttpException;

/**
 * Carries a user-facing message separately from the Throwable message, which for the wrapping
 * constructor is the cause's text instead.
 */
public class DomainException extends Exception {
    private String message;
    /**
     * Initialised to this instance; the wrapping constructor replaces it with the cause when that
     * cause is an Exception.
     */
    private Exception source = this;

    public DomainException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * The message argument is stored for message() while getMessage() returns e.getMessage(); a
     * null e throws NullPointerException.
     */
    public DomainException(String message, Throwable e) {
        super(e.getMessage(), e);
        this.message = message;
        if (e instanceof Exception) {
            this.source = (Exception) e;
        }
    }

    public String message() {
        return message;
    }

    public Exception source() {
        return source;
    }

    /**
     * True only when source is a CompatHttpException whose isServer() is false; when source is
     * this exception, the instanceof test is false here.
     */
    public boolean isNetworkException() {
        return source instanceof CompatHttpException && !((CompatHttpException) source).isServer();
    }
}
