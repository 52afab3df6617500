/*
 * Wraps a failed request's Throwable and turns it into a message for the user. At construction,
 * HTTP errors with code 400, 404 or 500 have their error body parsed by Gson into a
 * ServerFailureBean. failureMessage then picks the debug or release wording by
 * HttpHandler.isDebug. Both prefer the server's own message and otherwise choose a fixed text by
 * exception type.
 */
package com.briraria.buy.v2.net;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.obbemex.shop.repository.remote.ServerFailureBean;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * 绝大多数情况下，如果出现异常，都封装对服务器的异常描述
 * 所以当出现任何异常时，都直接访问{@link FailureBean#serverFailureBean}来获得异常的具体信息
 * 再根据{@link ServerField#MESSAGE_ERROR_CODE}来对异常做不同的展示
 * 只有与{@link ServerField#MESSAGE_ERROR_CODE}不匹配的异常，
 * 才会被分类型处理
 */
public class FailureBean {

    /**
     * One Gson instance is shared by every FailureBean.
     */
    private static Gson gson = new Gson();

    private Throwable e;
    private ServerFailureBean serverFailureBean;

    public FailureBean(Throwable mThrowable) {
        e = mThrowable;
        serverFailureBean = findServerFailureBean(mThrowable);
    }

    public boolean isServerFailure() {
        return serverFailureBean != null;
    }

    public ServerFailureBean getServerFailureBean() {
        return serverFailureBean;
    }

    private ServerFailureBean findServerFailureBean(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int code = httpException.code();
            // Any other status code, and any non-HTTP failure, leaves serverFailureBean null.
            if (code == 400 || code == 404 || code == 500) {
                ResponseBody body = httpException.response().errorBody();
                try {
                    String errorData = body.string();
                    return gson.fromJson(errorData, ServerFailureBean.class);
                } catch (Exception exception) {
                    if (HttpHandler.isDebug) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    public String failureMessage(Context context) {
        return HttpHandler.isDebug ? debugFailureMessage() : releaseFailureMessage(context);
    }

    private String releaseFailureMessage(Context context) {
        if (serverFailureBean != null) {
            // Only the agreed error code passes the server's text to release users; any other
            // parsed code gets the generic network-error text.
            if (ServerField.MESSAGE_ERROR_CODE.equals(serverFailureBean.getCode())) {
                return serverFailureBean.getServerMessage();
            } else {
                return "网络错误";
            }
        }
        // Checks run in order and the first match wins; a timeout and an unknown host share the
        // same text.
        if (e instanceof ConnectException) {
            return "网络连接异常";
        }
        if (e instanceof SSLHandshakeException) {
            return "证书有问题,请检查证书";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络超时";
        }
        if (e instanceof UnknownHostException) {
            return "网络超时";
        }
        // Reached for HTTP errors whose body was not parsed, e.g. a 400 with unreadable JSON or a
        // 502. A 403 gets the re-login text and every other code gets the server-error text.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == 403) {
                return "登录失效，请重新登录";
            }
            return "服务器异常";
        }
        return "网络错误";
    }

    private String debugFailureMessage() {
        // Unlike release, debug shows the server message whatever its code, and it reports JSON
        // parsing failures separately.
        if (serverFailureBean != null) {
            return serverFailureBean.getServerMessage();
        }

        if (e instanceof JsonParseException || e instanceof ParseException || e instanceof JSONException) {
            return "JSON解析异常";  //这个需要后台返回的json字符有误，或者无法解析
        }

        if (e instanceof ConnectException) {
            return "网络连接异常";
        }

        if (e instanceof SSLHandshakeException) {
            return "证书有问题,请检查证书";
        }


        if (e instanceof SocketTimeoutException) {
            return "网络超时";
        }

        if (e instanceof UnknownHostException) {
            return "网络超时";
        }


        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == 403) {
                return "登录失效，请重新登录";
            }
            return "服务器异常";
        }
        return "未知异常，请检查Throwable";
    }
}
