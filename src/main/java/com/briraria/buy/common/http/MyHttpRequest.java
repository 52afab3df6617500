/*
 * Wraps every GET, PUT, POST and DELETE of the base HttpRequest so each call gets a header map
 * built by makeHeaderParamMap. When AccountManager reports a valid token, that map also carries an
 * Authorization value signed over the method and URL. GET and DELETE sign the URL with its query
 * string appended, while PUT and POST sign the bare URL. The static get helpers create a new
 * instance for each call.
 */
package com.briraria.buy.common.http;

import android.content.Context;

import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.RequestListener;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyHttpRequest extends HttpRequest {

    public static final String TAG = MyHttpRequest.class.getSimpleName();

    /**
     * constructor
     *
     * @param context
     */
    public MyHttpRequest(Context context) {
        super(context);
    }

    @Override
    public void get(String url, UrlParams params, RequestListener requestListener) {

        // The query string is part of the signed path, so the signature must cover the same full
        // URL that is sent; the bare url and params still go to super.
        String urlWithQueryString = UrlParams.getUrlWithQueryString(url, params);
        super.get(url, params, makeHeaderParamMap(urlWithQueryString, "get", null), requestListener);
    }

    @Override
    public void get(String url, UrlParams params, Map<String, String> headerParams, RequestListener requestListener) {
        String urlWithQueryString = UrlParams.getUrlWithQueryString(url, params);
        super.get(url, params, makeHeaderParamMap(urlWithQueryString, "get", headerParams), requestListener);
    }

    /**
     * Creates a new request object for every call, so no state is shared between calls.
     */
    public static void get(Context context, String urlPath, UrlParams params, RequestListener requstListener) {
        IHttpRequest httpRequest = new MyHttpRequest(context);
        httpRequest.get(urlPath, params, requstListener);
    }

    public static void get(Context context, String urlPath, UrlParams params, Map<String, String> headerParams, RequestListener requstListener) {
        IHttpRequest httpRequest = new MyHttpRequest(context);
        httpRequest.get(urlPath, params, headerParams, requstListener);
    }


    @Override
    public void put(String url, JSONObject param, Map<String, String> headerParams, RequestListener requestListener) {
        // PUT and POST sign the URL as passed; the JSON or form body is not part of the signature.
        super.put(url, param, makeHeaderParamMap(url, "put", headerParams), requestListener);
    }

    @Override
    public void put(String url, JSONObject param, RequestListener requestListener) {
        super.put(url, param, makeHeaderParamMap(url, "put", null), requestListener);
    }

    @Override
    public void post(String url, UrlParams urlParams, RequestListener requestListener) {
        super.post(url, urlParams, makeHeaderParamMap(url, "post", null), requestListener);
    }

    @Override
    public void post(String url, UrlParams urlParams, Map<String, String> headerParams, RequestListener requestListener) {
        super.post(url, urlParams, makeHeaderParamMap(url, "post", headerParams), requestListener);
    }

    @Override
    public void post(String url, JSONObject requestData, RequestListener requestListener) {
        super.post(url, requestData, makeHeaderParamMap(url, "post", null), requestListener);
    }

    @Override
    public void post(String url, JSONObject jsonparam, Map<String, String> headerParams, RequestListener requestListener) {
        super.post(url, jsonparam, makeHeaderParamMap(url, "post", headerParams), requestListener);
    }
    @Override
    public void delete(String url, UrlParams param, RequestListener listener) {
        // Signed over the URL with its query string, like GET, since the parameters travel in the
        // URL.
        String urlWithQueryString = UrlParams.getUrlWithQueryString(url, param);
        super.delete(url, param, makeHeaderParamMap(urlWithQueryString, "delete", null), listener);
    }
    @Override
    public void delete(String url, UrlParams param, Map<String, String> headerParams, RequestListener listener) {
        String urlWithQueryString = UrlParams.getUrlWithQueryString(url, param);
        super.delete(url, param, makeHeaderParamMap(urlWithQueryString, "delete", headerParams), listener);
    }
    /**
     * Returns a new map, so the caller's map is never modified. Caller headers are copied first
     * and the auth entry second, so a caller-supplied "Authorization" is replaced whenever the
     * token is valid. A null or empty map just contributes nothing.
     */
    private Map<String, String> makeHeaderParamMap(String url, String httpRequestType, Map<String, String> headerParamMap) {
        Map<String, String> retParamMap = new HashMap<>();
        if (headerParamMap != null && headerParamMap.size() > 0) {
            retParamMap.putAll(headerParamMap);
        }
        // With no valid token the request goes out with only the caller's headers and no
        // Authorization entry.
        if (AccountManager.isTokenValid()) {
            retParamMap.putAll(makeAuthMap(url, httpRequestType));
        }
        return retParamMap;
    }

    /**
     * 获取请求头的授权信息map
     *
     * @param url  请求路径
     * @param httpRequestType
     * @return 包含请求头授权信息的map
     */
    private Map<String, String> makeAuthMap(String url, String httpRequestType) {
        //1.获取用户信息内容
        TokenInfo tokenInfo = AccountManager.getTokenInfo();
        // Null when there is no token info or when signing failed; HashMap accepts the null value
        // as is.
        String authorizationStr = Authorization.createAuthorization(tokenInfo, url, httpRequestType);
        SLog.e(TAG, "makeAuthMap  get user info auto");

        //2.构造成授权信息map
        Map<String, String> headParamMap = new HashMap<>();
        headParamMap.put("Authorization", authorizationStr);
        return headParamMap;
    }
}
