/*
 * An unchecked exception carrying a server code beside its message, so it can be thrown inside
 * stream operators without being declared; ErrorMapper copies both into an ApiError.
 */
package com.velnenia.domain.exception;

/**
 * A server answer that the user can resolve, such as an SMS request that needs the image captcha
 * first. It keeps the server code.
 */
public class BusinessException extends RuntimeException {

    private final String code;

    public BusinessException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
