package com.velnenia.repository.error;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

/**
 * Wraps an HttpException, keeping its numeric code and message.
 */
public class ApiException extends Exception {

    private int code;
    private String message;

    ApiException(HttpException exception) {
        super(exception.getMessage());
        code = exception.code();
        message = exception.message();
    }

    /**
     * True for both the wrapped type and the wrapper itself.
     */
    public static boolean isApiException(Throwable error) {
        return (error instanceof HttpException
                || error instanceof ApiException);
    }

    /**
     * Returns null for anything that is not an HttpException, including an existing ApiException.
     */
    public static ApiException fromThrowable(Throwable error){
        if (error instanceof HttpException) {
            return new ApiException(((HttpException) error));
        }else {
            return null;
        }
    }

}
