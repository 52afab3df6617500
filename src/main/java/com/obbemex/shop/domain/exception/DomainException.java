package com.obbemex.shop.domain.exception;

import com.obbemex.shop.repository.exception.CompatHttpException;

/**
 * Carries a user-facing message separately from the Throwable message, which for the wrapping
 * constructor is the cause's text instead.
 */
public class DomainException extends Exception {
    private String message;
    /**
     * Initialised to this instance and never reassigned, so source() always returns the exception
     * itself and the wrapped cause is not kept here.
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
        super(e.getMessage());
        this.message = message;
    }

    public String message() {
        return message;
    }

    public Exception source() {
        return source;
    }

    /**
     * True only when source is a CompatHttpException whose isServer() is false; because source is
     * this exception, the instanceof test is false here.
     */
    public boolean isNetworkException() {
        return source instanceof CompatHttpException && !((CompatHttpException) source).isServer();
    }
}
