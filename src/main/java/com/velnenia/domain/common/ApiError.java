/*
 * Carries a displayable message, an optional server code and the source throwable. isServerError
 * looks at the type of the cause; isLocalError looks only at whether a code is set.
 */
package com.velnenia.domain.common;

import com.velnenia.domain.exception.BusinessException;
import com.velnenia.repository.error.ServerResponseException;

/**
 * The error every domain stream ends with: a text the screen can show, the server code when the
 * server refused the request, and the original throwable as its cause.
 */
public class ApiError extends Exception {

    /**
     * Not final: setCode can set it after construction, which changes what isLocalError reports.
     */
    private String code;

    public ApiError(String message) {
        // Has no code and no cause, so isLocalError is true and isServerError is false.
        this(message, null, null);
    }

    public ApiError(String message, String code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The server result code, or null when the request did not reach a server answer.
     */
    public String getCode() {
        return code;
    }

    public void setCode(int code) {
        // Stored as its decimal text; for example, 500 becomes "500".
        this.code = String.valueOf(code);
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getDisplayMessage() {
        return getMessage();
    }

    /**
     * True when the server answered with a failure code.
     */
    public boolean isServerError() {
        return getCause() instanceof ServerResponseException || getCause() instanceof BusinessException;
    }

    /**
     * True when the error arose on the device's side (no network, a check before any request),
     * so it carries no result code.
     */
    public boolean isLocalError() {
        return code == null;
    }
}
