/*
 * Wraps the framework HttpRequest so that every GET, PUT, POST and DELETE passes its headers
 * through makeHeaderParamMap before reaching the superclass. The merged map keeps any caller
 * headers and, while AccountManager reports a valid token, adds an Authorization value signed over
 * the request URL and the lowercase method name. GET and DELETE sign the URL with their params
 * appended as a query string, since that is where those params travel. PUT and POST sign only the
 * bare URL, so their body takes no part in the signature. The static get helpers build a fresh
 * instance for each call.
 */
package com.briraria.buy.old.common.http;

import android.content.Context;

import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.RequestListener;
import com.briraria.buy.account.AccountManager;
import com.obbemex.shop.repository.net.AuthorizationV2;
import com.obbemex.shop.repository.main.LocalUserCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求封装
 *
 */
public class MyHttpRequest extends HttpRequest {
    public static final String TAG = MyHttpRequest.class.getSimpleName();

    private final Context mContext;

    public MyHttpRequest(Context context) {
        super(context);
        // Keeps the application context rather than the caller's, so a pending request holds no
        // Activity; makeAuthMap uses it to reach LocalUserCenter.
        mContext = context.getApplicationContext();
    }

    @Override
    public void get(String url, UrlParams params, RequestListener listener) {
        // Signs the URL with the query string appended, so the signature covers the same params
        // that the request sends.
        super.get(url, params, makeHeaderParamMap(UrlParams.getUrlWithQueryString(url, params), "get", null), listener);
    }

    @Override
    public void get(String url, UrlParams params, Map<String, String> headers, RequestListener listener) {
        super.get(url, params, makeHeaderParamMap(UrlParams.getUrlWithQueryString(url, params), "get", headers),
                listener);
    }

    public static void get(Context context, String url, UrlParams params, RequestListener listener) {
        IHttpRequest request = new MyHttpRequest(context);
        request.get(url, params, listener);
    }

    public static void get(Context context, String url, UrlParams params, Map<String, String> headers,
                           RequestListener listener) {
        IHttpRequest request = new MyHttpRequest(context);
        request.get(url, params, headers, listener);
    }

    @Override
    public void put(String url, JSONObject dataObject, Map<String, String> headers, RequestListener listener) {
        // Only the URL and the method name go into the signature; dataObject is not part of it.
        super.put(url, dataObject, makeHeaderParamMap(url, "put", headers), listener);
    }

    @Override
    public void put(String url, JSONObject dataObject, RequestListener listener) {
        super.put(url, dataObject, makeHeaderParamMap(url, "put", null), listener);
    }

    @Override
    public void post(String url, UrlParams params, RequestListener listener) {
        super.post(url, params, makeHeaderParamMap(url, "post", null), listener);
    }

    @Override
    public void post(String url, UrlParams params, Map<String, String> headers, RequestListener listener) {
        super.post(url, params, makeHeaderParamMap(url, "post", headers), listener);
    }

    @Override
    public void post(String url, JSONObject jsonObject, RequestListener listener) {
        super.post(url, jsonObject, makeHeaderParamMap(url, "post", null), listener);
    }

    @Override
    public void post(String url, JSONObject jsonObject, Map<String, String> headers, RequestListener listener) {
        super.post(url, jsonObject, makeHeaderParamMap(url, "post", headers), listener);
    }

    @Override
    public void delete(String url, UrlParams params, RequestListener listener) {
        super.delete(url, params, makeHeaderParamMap(UrlParams.getUrlWithQueryString(url, params), "delete", null),
                listener);
    }

    @Override
    public void delete(String url, UrlParams params, Map<String, String> headers, RequestListener listener) {
        super.delete(url, params, makeHeaderParamMap(UrlParams.getUrlWithQueryString(url, params), "delete", headers),
                listener);
    }

    // 合并调用方传入的header，token有效时再加入鉴权header
    private Map<String, String> makeHeaderParamMap(String url, String method, Map<String, String> headerMap) {
        // Builds a new map on every call, so the caller's header map is never modified. With no
        // caller headers and no valid token the result is an empty map.
        Map<String, String> retParamMap = new HashMap<>();
        if (headerMap != null && headerMap.size() > 0) {
            retParamMap.putAll(headerMap);
        }
        // Auth entries are added after the caller's headers, so an Authorization header passed by
        // the caller is replaced whenever the token is valid.
        if (AccountManager.isTokenValid()) {
            retParamMap.putAll(makeAuthMap(url, method));
        }
        return retParamMap;
    }

    private Map<String, String> makeAuthMap(String url, String method) {
        // Reads the token on every request, so a token changed in LocalUserCenter takes effect on
        // the next call without rebuilding this object.
        String authorization = new AuthorizationV2().createAuthorization(
                LocalUserCenter.getInstance(mContext).getLocalUserRepository().getToken(), url, method);
        Map<String, String> headParamMap = new HashMap<String, String>();
        headParamMap.put("Authorization", authorization);
        return headParamMap;
    }
}
