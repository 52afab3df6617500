/*
 * Adds caller headers to Volley's JsonRequest. The JSONObject is serialised as the request body,
 * JsonRequest supplies the JSON content type, and ResponseHelper turns the response into the
 * JSONObject given to the listener.
 */
package com.briraria.android.framework.httprequest.volleyadaptee;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求体为 json 的请求，可带请求头；空响应体得到 null
 */
public class XJsonObjectRequest extends JsonRequest<JSONObject> {

    private final Map<String, String> mHeaders;

    public XJsonObjectRequest(int method, String url, JSONObject json, Map<String, String> headers,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null JSONObject becomes a null body string, so the request is sent without a body.
        super(method, url, json == null ? null : json.toString(), listener, errorListener);
        mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (mHeaders != null) {
            // Merged after the default, so a caller's Accept overrides application/json.
            headers.putAll(mHeaders);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return ResponseHelper.parseNetworkResponse2JSONObject(response);
    }
}
