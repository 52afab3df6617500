/*
 * Wraps a request failure and turns it into user-facing Chinese text. For HTTP 400, 404 and 500
 * errors, the constructor parses the error body once as a ServerFailureBean. failureMessage then
 * picks a message based on the exception type, the status code and that parsed body. isUserExpire
 * reports the 403 case that callers treat as an expired login.
 */
package com.obbemex.shop.repository.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.obbemex.shop.repository.remote.ServerFailureBean;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.dalmemex.log.LogA;

public class FailureBean {

    private static Gson gson = new Gson();
    private ServerFailureBean serverFailureBean;

    public boolean isServerFailure() {
        return serverFailureBean != null;
    }

    public ServerFailureBean getServerFailureBean() {
        return serverFailureBean;
    }

    private Throwable e;

    /**
     * Only status 400, 404 and 500 bodies are parsed. Any other code, a missing body or a parse
     * failure returns null, so isServerFailure becomes false.
     */
    private ServerFailureBean findServerFailureBean(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            switch (exception.code()) {
                case 500:
                case 400:
                case 404:
                    ResponseBody body = exception.response().errorBody();
                    if (body != null) {
                        try {
                            // OkHttp's ResponseBody.string() consumes the body, so it can be read
                            // only once; this is why parsing happens once, in the constructor.
                            String json = body.string();
                            return gson.fromJson(json, ServerFailureBean.class);
                        } catch (Exception ex) {
                            LogA.printStackTrace(e);
                        }
                    }
                    break;
            }
        }
        return null;
    }

    public FailureBean(Throwable e) {
        this.e = e;
        this.serverFailureBean = findServerFailureBean(e);
    }

    /**
     * The checks run in order. A 403 always gives the re-login text. For a 400 or 500 with a
     * parsed body, the server's own message is shown if it is non-empty and shorter than 30
     * characters, so a 35-character message falls back to the generic text. An HTTP error with no
     * parsed body, or a 404 with one, gets the generic text. Non-HTTP errors are mapped by
     * exception type.
     */
    public String failureMessage(Context context) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.code() == 403) {
                return "登录失效，请重新登录";
            }
            if (serverFailureBean != null) {
                if (exception.code() == 500 || exception.code() == 400) {
                    String message = serverFailureBean.getServerMessage();
                    return (TextUtils.isEmpty(message) || message.length() >= 30) ? "网络错误" : message;
                }
            }else{
                return "网络错误";
            }
        }else if (e instanceof ConnectException) {
            return "网络连接异常";
        } else if (e instanceof SSLHandshakeException) {
            return "证书有问题,请检查证书";
        } else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            // Unknown-host failures are reported with the same timeout text as socket timeouts.
            return "网络超时";
        }
        return "网络错误";
    }

    public boolean isUserExpire(){
        return  e instanceof HttpException && ((HttpException) e).code()==403;
    }

    public Throwable getThrowable() {
        return e;
    }
}
