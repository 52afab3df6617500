package com.briraria.android.framework.httprequest;

import android.content.Context;

import com.briraria.android.framework.httprequest.responsecallbacks.RequestListener;
import com.briraria.android.framework.httprequest.volleyadaptee.VolleyHttp;

import java.util.Map;

import org.json.JSONObject;

/**
 * Facade over IHttpRequest; every call is forwarded unchanged to one adaptee, so callers never
 * depend on the transport used underneath.
 */
public class HttpRequest implements IHttpRequest {


    private static final boolean DEBUG = false;
    public static final String TAG = HttpRequest.class.getSimpleName();
    /**
     * Set once in the constructor and never reassigned, so every request from this instance goes
     * through the same VolleyHttp object.
     */
    private IHttpRequest mAdaptee = null;

    public HttpRequest(Context context) {
        // The Context is passed straight to VolleyHttp; this class keeps no reference to it.
        mAdaptee = new VolleyHttp(context);
    }

    /**
     * Has an empty body, so log messages passed here are discarded whatever DEBUG holds.
     */
    public static void log(String msg) {
    }


    /**
     * Get 请求
     *
     * @param url         url
     * @param urlParams   params
     * @param requestCall callback
     */
    @Override
    public void get(String url, UrlParams urlParams, RequestListener requestCall) {
        // Overloads without headerParams go to the adaptee's matching overload rather than passing
        // a null header map.
        mAdaptee.get(url, urlParams, requestCall);
    }

    /**
     * Get 请求
     *
     * @param url          url
     * @param urlParams    params
     * @param requestCall  callback
     * @param headerParams 设置请求头参数
     */
    @Override
    public void get(String url, UrlParams urlParams, Map<String, String> headerParams, RequestListener requestCall) {
        mAdaptee.get(url, urlParams, headerParams, requestCall);
    }

    /**
     * Put 请求
     *
     * @param url         url
     * @param params      params
     * @param requestCall callback
     */
    @Override
    public void put(String url, JSONObject params, RequestListener requestCall) {
        mAdaptee.put(url, params, requestCall);
    }

    /**
     * Put 请求
     *
     * @param url          url
     * @param params       params
     * @param requestCall  callback
     * @param headerParams 请求头参数
     */
    @Override
    public void put(String url, JSONObject params, Map<String, String> headerParams, RequestListener requestCall) {
        mAdaptee.put(url, params, headerParams, requestCall);
    }


    /**
     * Post form表单请求
     *
     * @param url         url
     * @param requestCall callback
     */
    @Override
    public void post(String url, UrlParams urlParams, RequestListener requestCall) {
        // The UrlParams overload sends a form body, while the JSONObject overload below sends raw
        // JSON; which one runs depends on the static type of the second argument.
        mAdaptee.post(url, urlParams, requestCall);
    }

    /**
     * Post form表单请求
     *
     * @param url          url
     * @param urlParams    params
     * @param headerParams 请求头
     * @param requestCall  request call back
     */
    @Override
    public void post(String url, UrlParams urlParams, Map<String, String> headerParams, RequestListener requestCall) {
        mAdaptee.post(url, urlParams, headerParams, requestCall);
    }

    /**
     * Post 请求，RequestBody 为 raw
     *
     * @param url         完整的http url
     * @param params      json object
     * @param requestCall callback
     */
    @Override
    public void post(String url, JSONObject params, RequestListener requestCall) {
        mAdaptee.post(url, params, requestCall);
    }

    /**
     * Post 请求，RequestBody 为 raw
     *
     * @param url          完整的http url
     * @param params       参数
     * @param headerParams 请求头
     * @param requestCall  callback
     */
    @Override
    public void post(String url, JSONObject params, Map<String, String> headerParams, RequestListener requestCall) {
        mAdaptee.post(url, params, headerParams, requestCall);
    }


    /**
     * Delete 请求
     *
     * @param url        url
     * @param urlParams  params
     * @param requestCbs callback
     */
    @Override
    public void delete(String url, UrlParams urlParams, RequestListener requestCbs) {
        mAdaptee.delete(url, urlParams, requestCbs);
    }

    @Override
    public void delete(String url, UrlParams urlParams, Map<String, String> headerParams, RequestListener requestCbs) {
        mAdaptee.delete(url, urlParams, headerParams, requestCbs);
    }





    /**
     * Cancel the all http request
     */
    @Override
    public void finish() {
        // Cancellation is left to the adaptee; this object keeps no list of pending requests.
        mAdaptee.finish();
    }


}
