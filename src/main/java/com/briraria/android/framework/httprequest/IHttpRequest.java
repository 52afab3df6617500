/*
 * Request API that names no HTTP library: each verb has a pair of overloads, one of them adding a
 * header map, and results reach the caller only through the RequestListener passed in. The
 * parameter type picks the encoding: UrlParams for query or form data, JSONObject for a JSON body.
 * finish lets the owner drop everything still outstanding.
 */
package com.briraria.android.framework.httprequest;

import com.briraria.android.framework.httprequest.responsecallbacks.RequestListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Http 请求接口：get/delete 的参数拼在 url 上，post 以表单(UrlParams)或 json 提交，put 提交 json
 */
public interface IHttpRequest {

    void get(String url, UrlParams urlParams, RequestListener requestCall);

    void get(String url, UrlParams urlParams, Map<String, String> headerParams, RequestListener requestCall);

    void put(String url, JSONObject params, RequestListener requestCall);

    void put(String url, JSONObject params, Map<String, String> headerParams, RequestListener requestCall);

    void post(String url, UrlParams urlParams, RequestListener requestCall);

    void post(String url, UrlParams urlParams, Map<String, String> headerParams, RequestListener requestCall);

    void post(String url, JSONObject params, RequestListener requestCall);

    void post(String url, JSONObject params, Map<String, String> headerParams, RequestListener requestCall);

    void delete(String url, UrlParams urlParams, RequestListener requestCbs);

    void delete(String url, UrlParams urlParams, Map<String, String> headerParams, RequestListener requestCbs);

    /** 取消所有请求 */
    void finish();
}
