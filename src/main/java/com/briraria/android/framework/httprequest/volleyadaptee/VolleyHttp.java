/*
 * Implements the request interface on Volley. Each verb method builds a Volley request, reports
 * the final URL through the callback's onStart, and adds the request to the shared QueueHelper
 * queue. GET and DELETE put parameters in the query string and use StringRequest with custom
 * headers. Form POST picks a multipart or a normal request depending on attached files, and JSON
 * POST and PUT use XJsonObjectRequest. Every request is wired to XResponseListener and
 * XErrorResponseListener, which feed deliverResponse and deliverErrorResponse, where the
 * callback's parser chooses between onSuccess and onDeliverFailureResponse.
 */
package com.briraria.android.framework.httprequest.volleyadaptee;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.IResponseDataParser;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.RequestListener;
import com.briraria.android.frameworkbase.utils.SLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基于 Volley 的 {@link IHttpRequest} 实现 <br/>
 */
public class VolleyHttp implements IHttpRequest {

    /**
     * Used to create the shared queue and, in deliverResponse, to check whether an activity is
     * finishing.
     */
    private Context mContext;

    public VolleyHttp(Context context) {
        this.mContext = context;
    }

    @Override
    public void get(String url, UrlParams params, RequestListener cb) {
        // A null header map means only the default headers are sent.
        this.get(url, params, null, cb);
    }

    @Override
    public void get(String url, UrlParams params,
                    final Map<String, String> headParams, final RequestListener cb) {

        // Parameters are appended here, so the logged URL, the onStart URL and the requested URL
        // are the same string.
        String paramUrl = UrlParams.getUrlWithQueryString(url, params);
        // 打印get参数
        SLog.e(HttpRequest.TAG, paramUrl);
        StringRequest request = new StringRequest(Request.Method.GET, paramUrl,
                new XResponseListener<>(cb),
                new XErrorResponseListener(cb)) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                // A new map is built on each call, and caller headers are added after the
                // defaults, so a caller's Accept or Content-Type replaces the default value.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type",
                        "application/json; charset=UTF-8");
                if (headParams != null && headParams.size() > 0) {
                    headers.putAll(headParams);
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Routes the body through ResponseHelper, so it is decoded as UTF-8 and logged
                // rather than decoded by StringRequest's own charset handling.
                return ResponseHelper.parseNetworkResponse2String(response);
            }
        };

        // onStart runs before the request is queued, so it comes before any response or error
        // callback for this request.
        cb.onStart(mContext, paramUrl);

        // The first call anywhere creates and starts the queue with this context; later calls
        // reuse that queue whatever context they pass.
        QueueHelper.getInstance().addQueue(mContext, request);

    }

    @Override
    public void post(String url, UrlParams params, RequestListener cb) {
        // post 请求处理
        post(url, params, null, cb);
    }

    @Override
    public void post(String url, UrlParams params, final Map<String, String> headerParams,
                     final RequestListener cb) {
        // post 请求处理
        SLog.e(HttpRequest.TAG, url);
        Request<String> request;
        // Only a non-empty file list selects multipart; null params, a null list or an empty list
        // fall back to a normal form post.
        if (params != null && params.getFileParamList() != null
                && params.getFileParamList().size() > 0) {
            // 要上传文件
            request = new MultipartPostRequest(url, params, headerParams, new XResponseListener(cb), new XErrorResponseListener(cb));
        } else {
            // When params is null, no parameter map is passed.
            request = new NormalPostRequest(url, params != null ? params.getUrlParamMap() : null, headerParams, new XResponseListener(cb), new XErrorResponseListener(cb));
        }
        // Here the plain URL is reported, since form parameters travel in the body rather than the
        // query string.
        cb.onStart(mContext, url);

        QueueHelper.getInstance().addQueue(mContext, request);
    }

    @Override
    public void post(String url, JSONObject json, RequestListener cb) {

        this.post(url, json, null, cb);
    }

    @Override
    public void post(String url, JSONObject json, final Map<String, String> headerParams, final RequestListener cb) {

        SLog.e(HttpRequest.TAG, url);
        // The empty braces make an anonymous subclass with no overrides, so the request behaves as
        // XJsonObjectRequest itself.
        JsonRequest<JSONObject> jsonRequest = new XJsonObjectRequest(
                Request.Method.POST,
                url, json,
                headerParams,
                new XResponseListener(cb), new XErrorResponseListener(cb)) {

        };

        cb.onStart(mContext, url);

        QueueHelper.getInstance().addQueue(mContext, jsonRequest);
    }

    @Override
    public void put(String url, JSONObject json, RequestListener cb) {

        this.put(url, json, null, cb);
    }

    @Override
    public void put(String url, JSONObject json, Map<String, String> headerParams, RequestListener cb) {
        // put 请求处理
        SLog.e(HttpRequest.TAG, url);
        // Same path as JSON POST, differing only in the HTTP method.
        JsonRequest<JSONObject> jsonRequest = new XJsonObjectRequest(
                Request.Method.PUT,
                url,
                json,
                headerParams,
                new XResponseListener(cb), new XErrorResponseListener(cb)) {

        };

        cb.onStart(mContext, url);

        QueueHelper.getInstance().addQueue(mContext, jsonRequest);
    }

    @Override
    public void delete(String url, UrlParams params, RequestListener cb) {

        delete(url, params, null, cb);
    }

    @Override
    public void delete(String url, UrlParams params, final Map<String, String> headerParams, final RequestListener cb) {
        // delete 请求处理
        String paramUrl = UrlParams.getUrlWithQueryString(url, params);
        SLog.e(HttpRequest.TAG, paramUrl);
        // Unlike GET, the default headers here are only Accept, with no Content-Type.
        StringRequest request = new StringRequest(Request.Method.DELETE, paramUrl,
                new XResponseListener(cb), new XErrorResponseListener(cb)) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                if (headerParams != null && headerParams.size() > 0) {
                    headers.putAll(headerParams);
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(
                    NetworkResponse response) {
                return ResponseHelper
                        .parseNetworkResponse2String(response);
            }
        };

        cb.onStart(mContext, paramUrl);

        QueueHelper.getInstance().addQueue(mContext, request);
    }

    /**
     * The body is empty, so requests already queued keep running and are not cancelled by this
     * call.
     */
    @Override
    public void finish() {

    }

    /**
     * 监听从网络端返回的数据 <br/>
     *
     * @param msg
     * @see IResponseDataParser
     */
    private void deliverResponse(String msg, final RequestListener cb) {

        // 打印返回的响应信息
        SLog.e(HttpRequest.TAG, "function --> deliverResponse: msg == " + msg);

        // 如果activity正在结束，则不再分发数据
        IResponseDataParser parser = cb.getResponseDataParser();
        if (cb != null) {
            // When the context is a finishing BaseActivity the response is dropped, and neither
            // onSuccess nor a failure callback runs.
            if (mContext instanceof BaseActivity) {
                BaseActivity baseAct = (BaseActivity) mContext;
                if (baseAct.isFinishing()) {
                    return;
                }
            }
            if (parser != null && !TextUtils.isEmpty(msg)) {
                parser.setJsonString(msg);
                // The parser gets the raw text first, then isMyRules checks the expected format
                // and isSuccessful chooses between parser data and a failure carrying the parser's
                // code and message.
                if (parser.isMyRules()) {
                    if (parser.isSuccessful()) {
                        cb.onSuccess(parser.getData());
                    } else {
                        // 回调请求失败的错误信息
                        cb.onDeliverFailureResponse(
                                new UnknownError(parser.getMessage()),
                                parser.getCode(),
                                parser.getMessage());
                    }
                } else {
                    //不是自定义接收规则数据
                    SLog.e(HttpRequest.TAG,
                            "返回的数据不符合解析规则");
                    // A body that does not match the parser's rules is discarded, and the callback
                    // gets success with null data.
                    cb.onSuccess(null);
                }
            } else {
                // Reached when there is no parser or the text is empty, so a body of an empty
                // object still reaches the parser but an empty body does not.
                cb.onSuccess(null);
            }
        }
    }

    /**
     * 网络错误
     *
     * @param mError 错误异常信息
     * @param cb     {@link RequestListener}
     * @see VolleyError
     */
    private void deliverErrorResponse(final VolleyError mError,
                                      final RequestListener cb) {

        SLog.e(HttpRequest.TAG, "funtion --> deliverErrorResponse");

        // 网络错误 提供失败响应
        if (cb != null) {
            // Example: a timeout with no network response gives msg empty and errorNo -1; a 404
            // with a body gives errorNo 404 and the body decoded with the platform default
            // charset.
            String msg = "";
            if (mError != null && mError.networkResponse != null && mError.networkResponse.data != null)
                msg = new String(mError.networkResponse.data);
            // 设置请求错误信息编号，默认为-1
            int errorNo = -1;
            if (mError != null && mError.networkResponse != null)
                errorNo = mError.networkResponse.statusCode;
            // 打印错误信息
            SLog.e(HttpRequest.TAG, "funtion --> onDeliverFailureResponse: msg == " + msg + "  errorNo == " + errorNo);
            // The VolleyError itself is passed on, so callers can check its type.
            cb.onDeliverFailureResponse(mError, errorNo, msg);
        }
    }

    @SuppressWarnings("rawtypes")
    public class XErrorResponseListener implements Response.ErrorListener {

        RequestListener mListener;

        public XErrorResponseListener(RequestListener cb) {
            this.mListener = cb;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Reports to the callback captured when the request was built, so each request reaches
            // its own listener.
            deliverErrorResponse(volleyError, mListener);
        }
    }

    public class XResponseListener<T> implements Response.Listener<T> {
        RequestListener mListener;

        public XResponseListener(RequestListener cb) {
            this.mListener = cb;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(T t) {
            String response = null;
            // String requests deliver String and JSON requests deliver JSONObject, and both become
            // text. A null JSONObject, as produced for an empty JSON body, fails both checks and
            // leaves response null, which deliverResponse turns into onSuccess(null).
            if (t instanceof JSONObject) {
                JSONObject jobj = (JSONObject) t;
                response = jobj.toString();
            } else if (t instanceof String) {
                response = (String) t;
            }
            deliverResponse(response, mListener);
        }
    }
}
