/*
 * Form POST that relies on Volley's default body handling. It only supplies the map through
 * getParams, and Volley encodes the pairs as application/x-www-form-urlencoded. Extra headers are
 * merged over an Accept: application/json default, and the response reaches the listener as a
 * String.
 */
package com.briraria.android.framework.httprequest.volleyadaptee;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单(application/x-www-form-urlencoded) POST 请求，响应体按字符串返回
 */
public class NormalPostRequest extends Request<String> {

    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders;
    private final Response.Listener<String> mListener;

    public NormalPostRequest(String url, Map<String, String> params, Map<String, String> headers,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley sends no body when this map is null or empty.
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (mHeaders != null) {
            // putAll runs after the default is set, so a caller's Accept header replaces it.
            headers.putAll(mHeaders);
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return ResponseHelper.parseNetworkResponse2String(response);
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
