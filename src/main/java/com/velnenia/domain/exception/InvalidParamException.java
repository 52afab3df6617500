/*
 * An unchecked IllegalArgumentException subtype. ErrorMapper has no branch for it, so it becomes
 * an ApiError with its own message, or the fallback text, and no code.
 */
package com.velnenia.domain.exception;

/**
 * A parameter handed to the domain is missing or malformed; the request is not sent.
 */
public class InvalidParamException extends IllegalArgumentException {

    public InvalidParamException() {
        super();
    }

    public InvalidParamException(String message) {
        super(message);
    }
}
