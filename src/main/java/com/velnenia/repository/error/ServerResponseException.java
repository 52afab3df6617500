/*
 * Unchecked exception for a server reply whose result code failed, keeping the raw body, the
 * user-facing message and the code.
 */
package com.velnenia.repository.error;

import android.support.annotation.NonNull;

public class ServerResponseException extends RuntimeException {

    private String body;
    private String message;
    private String code;

    public ServerResponseException(String body, String message, @NonNull String code) {
        super(message);
        this.body = body;
        this.message = message;
        this.code = code;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getErrorCode() {
        return code;
    }
}
