package com.velnenia.repository.error;

import com.a.a.a.a.c;

/**
 * Wraps an exception of type c, keeping its numeric code and message.
 */
public class ApiException extends Exception {

    private int code;
    private String message;

    ApiException(c exception) {
        super(exception.getMessage());
        code = exception.a();
        message = exception.b();
    }

    /**
     * True for both the wrapped type and the wrapper itself.
     */
    public static boolean isApiException(Throwable error) {
        return (error instanceof c
                || error instanceof ApiException);
    }

    /**
     * Returns null for anything that is not a c, including an existing ApiException.
     */
    public static ApiException fromThrowable(Throwable error){
        if (error instanceof c) {
            return new ApiException(((c) error));
        }else {
            return null;
        }
    }

}
