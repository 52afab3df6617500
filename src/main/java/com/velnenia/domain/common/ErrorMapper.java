/*
 * Converts repository throwables into ApiError with a code and a cause, and wraps captcha request
 * failures into an error Observable, so every error reaching a screen has one type.
 */
package com.velnenia.domain.common;

import android.content.Context;

import com.velnenia.domain.exception.BusinessException;
import com.velnenia.repository.error.ServerResponseException;

import java.io.IOException;

import io.reactivex.Observable;

/**
 * Turns any throwable from the repository into an {@link ApiError}.
 */
public final class ErrorMapper {

    /** Server code for "send the image captcha first". */
    static final String CODE_NEED_IMAGE_CAPTCHA = "2";

    private ErrorMapper() {
    }

    public static ApiError toApiError(Throwable throwable) {
        // Checked first, so an ApiError passed in again returns as the same instance with its code
        // kept.
        if (throwable instanceof ApiError) {
            return (ApiError) throwable;
        }
        if (throwable instanceof ServerResponseException) {
            ServerResponseException exception = (ServerResponseException) throwable;
            // Copies the server's message and code; the exception becomes the cause, so
            // isServerError is true.
            return new ApiError(exception.getErrorMessage(), exception.getErrorCode(), exception);
        }
        if (throwable instanceof BusinessException) {
            return new ApiError(throwable.getMessage(), ((BusinessException) throwable).getCode(), throwable);
        }
        // Network failures get a fixed text and no code, which makes isLocalError true.
        if (throwable instanceof IOException) {
            return new ApiError("网络连接失败，请稍后重试", null, throwable);
        }
        // A null throwable skips every branch above and ends here with the fallback text and a
        // null cause.
        String message = throwable == null ? null : throwable.getMessage();
        return new ApiError(message == null || message.isEmpty() ? "操作失败，请稍后重试" : message, null, throwable);
    }

    /**
     * Maps the error of a captcha request: a server answer asking for the image captcha becomes a
     * {@link BusinessException} cause, so the screen can open the image captcha dialog.
     */
    public static <T> Observable<T> map(Context context, Throwable throwable) {
        // Only code "2" is rewrapped; other server codes go unchanged to toApiError. For example,
        // code "2" with message m becomes BusinessException("2", m), then an ApiError with code
        // "2" and that BusinessException as its cause.
        if (throwable instanceof ServerResponseException
                && CODE_NEED_IMAGE_CAPTCHA.equals(((ServerResponseException) throwable).getErrorCode())) {
            ServerResponseException exception = (ServerResponseException) throwable;
            throwable = new BusinessException(exception.getErrorCode(), exception.getErrorMessage());
        }
        return Observable.error(toApiError(throwable));
    }

    public static <T> Observable<T> mapNetworkError(Context context) {
        // Has no code and no cause, so isLocalError is true.
        return Observable.error(new ApiError("网络不可用，请检查网络设置"));
    }
}
