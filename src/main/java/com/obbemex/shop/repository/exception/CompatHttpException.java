/*
 * Wraps a Retrofit RxJava2 HttpException, keeping its status code and, for some responses, the
 * server's own error text parsed from the error body. isServer reports whether that parse produced
 * a ServerFailureBean, and message() returns its text.
 */
package com.obbemex.shop.repository.exception;

import android.support.annotation.Nullable;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.ServerFailureBean;

import okhttp3.ResponseBody;

public class CompatHttpException extends Exception {
    private ServerFailureBean serverFailureBean;

    private int code;
    private String message;

    public CompatHttpException(HttpException httpException) {
        super(httpException.getMessage());
        code = httpException.code();

        // Only 400 and 500 are parsed; any other code, such as 404, leaves message null and
        // isServer false.
        switch (code) {
            case 400:
            case 500: {
                try {
                    // string() consumes the OkHttp body, so the wrapped exception's error body
                    // cannot be read again afterwards; any read or parse error is swallowed and
                    // leaves message null.
                    ResponseBody responseBody = httpException.response().errorBody();
                    if (responseBody != null) {
                        serverFailureBean = ParamFactory.fromJson(responseBody.string(), ServerFailureBean.class);
                        if (serverFailureBean != null)
                            message = serverFailureBean.getServerMessage();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean equals(Throwable throwable) {
        return throwable instanceof HttpException
                || throwable instanceof CompatHttpException;
    }

    /**
     * Returns null for anything but a raw HttpException, including an already wrapped
     * CompatHttpException, which equals still accepts.
     */
    public static CompatHttpException create(Throwable httpException) {
        return httpException instanceof HttpException
                ? new CompatHttpException((HttpException) httpException) : null;

    }

    public int code() {
        return code;
    }

    @Nullable
    public String message() {
        return message;
    }

    public boolean isServer() {
        return serverFailureBean != null;
    }

}
