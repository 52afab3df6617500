/*
 * Volley request that writes its own multipart/form-data body from UrlParams. Each string pair
 * becomes a text part, each FileParam becomes a binary part holding the file's contents, and a
 * closing boundary ends the body. Headers default to accepting JSON, and ResponseHelper turns the
 * response into the String handed to the listener.
 */
package com.briraria.android.framework.httprequest.volleyadaptee;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.briraria.android.framework.httprequest.UrlParams;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * multipart/form-data POST 请求：键值参数和文件一起上传，响应体按字符串返回
 */
public class MultipartPostRequest extends Request<String> {

    /**
     * Static, so the boundary is fixed when the class loads and shared by every request.
     * getBodyContentType and getBody both read it, which keeps them matching.
     */
    private static final String BOUNDARY = "----VolleyMultipartBoundary" + System.currentTimeMillis();

    private final UrlParams mParams;
    private final Map<String, String> mHeaders;
    private final Response.Listener<String> mListener;

    public MultipartPostRequest(String url, UrlParams params, Map<String, String> headers,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (mHeaders != null) {
            // Caller headers are applied after the default, so a caller-supplied Accept replaces
            // it.
            headers.putAll(mHeaders);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Text parts come first, in the map's insertion order. Each one is a boundary line, a
            // Content-Disposition header, a blank line, the value and CRLF.
            for (Map.Entry<String, String> entry : mParams.getUrlParamMap().entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (UrlParams.FileParam fileParam : mParams.getFileParamList()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileParam.key
                        + "\"; filename=\"" + fileParam.file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is copied into memory in 8 KB chunks, so the whole body, files
                // included, is held in one byte array.
                InputStream in = new FileInputStream(fileParam.file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The final boundary carries a trailing "--" to mark the end of the multipart body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so read failures are wrapped in it.
            throw new AuthFailureError("multipart body: " + e.getMessage(), e);
        }
        return out.toByteArray();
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
