/*
 * Turns raw Volley network responses into Volley results, either as text or as a JSON object. Both
 * public parsers decode the body through parseString, which reads the bytes as UTF-8 and logs
 * them. The cache entry for a success is built from the response headers by HttpHeaderParser.
 * Charset and JSON failures are returned as a ParseError response instead of being thrown, so the
 * request's error listener receives them.
 */
package com.briraria.android.framework.httprequest.volleyadaptee;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.frameworkbase.utils.SLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHelper {

    public static Response<JSONObject> parseNetworkResponse2JSONObject(
            NetworkResponse response) {
        Response<JSONObject> result = null;

        try {
            String jsonString = parseString(response);

            JSONObject jobj = null;
            // An empty body is not treated as an error: the result is a success carrying a null
            // JSONObject.
            if (TextUtils.isEmpty(jsonString)) {

            } else {
                jobj = new JSONObject(jsonString);
            }
            // Reached only when decoding and JSON construction both succeeded, because either
            // exception jumps past this line to a catch.
            result = Response.success(jobj,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            /**
             * 不支持的字符集错误
             */
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            /**
             * 把字符串转化为JSONObject时，转化失败的错误
             */
            result = Response.error(new ParseError(e));
        }


        return result;
    }

    public static Response<String> parseNetworkResponse2String(
            NetworkResponse response) {
        Response<String> result = null;
        try {
            String jsonString = parseString(response);
            // Unlike the JSON variant, any decoded text, empty or not, succeeds here.
            result = Response.success(jsonString,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            /**
             * 不支持的字符集错误
             */
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    private static String parseString(NetworkResponse response) throws UnsupportedEncodingException {
        // 将返回的字节数据按utf-8转化为字符串，无数据时返回空字符串
        String retStr = "";

        // Null data and zero-length data both skip decoding, so retStr keeps its default and no
        // charset exception can arise from them.
        if (null != response.data && 0 < response.data.length) {
            retStr = new String(response.data, "utf-8");
        }

        // Every decoded body is logged at error level, including empty ones.
        SLog.e(HttpRequest.TAG, "ResponseHelper: parseNetworkResponse == " + retStr); // 打印接收到的返回数据

        return retStr;
    }
}
