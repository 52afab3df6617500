/*
 * Reads a server response held as JSON. setJsonString parses and stores it, and every other method
 * reads that stored object, so it has to be called first. The code and message come from the
 * top-level "code" and "message" fields: code 0 means success, and a failed parse reports -2.
 * Business data comes from the "data" object, or from the whole response when that object is
 * absent. getData turns it through Gson into the class given at construction, and hasMore reads
 * paging fields from the same data part.
 */
package com.briraria.android.framework.httprequest;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.SLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 服务器响应数据解析器
 *
 * @param <BeanT> 业务数据类型
 */
public class ResponseParser<BeanT> implements IResponseDataParser {

    /**
     * Stays null if setJsonString was never called or parsing failed; getJsonString then throws
     * NullPointerException, and getCode gives the parse error code.
     */
    private JSONObject mJsonObject;
    /**
     * Target type for Gson conversion in getData; when it is String.class, getData returns the
     * whole response text, not only the data part.
     */
    private Class mClazz;

    public ResponseParser(@NonNull Class clazz) {
        mClazz = clazz;
    }


    @Override
    public void setJsonString(String jsonStr) {
        try {
            // On malformed JSON the exception is printed and any previous object is cleared.
            mJsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            mJsonObject = null;
            e.printStackTrace();
        }
    }

    @Override
    public String getJsonString() {
        return mJsonObject.toString();
    }

    @Override
    public boolean isSuccessful() {
        // A missing "code" reads as 0 through optInt and so counts as success; an unparsed
        // response gives -2 and fails.
        return getCode() == 0;
    }

    @Override
    public String getMessage() {
        return mJsonObject == null ? "" : mJsonObject.optString("message");
    }

    @Override
    public int getCode() {
        return mJsonObject == null ? DataRequestListener.ERR_CODE_PARSE : mJsonObject.optInt("code");
    }

    @Override
    public boolean hasMore() {
        // page_no 2 with total_pages 3 gives true, 3 of 3 gives false, and absent fields both read
        // as 0, so 0 < 0 gives false; with no parsed response it answers true.
        JSONObject jobj = getDataJsonObj();
        if (jobj != null) {
            int pageNo = jobj.optInt("page_no");
            int totalPages = jobj.optInt("total_pages");
            return pageNo < totalPages;
        }

        return true;
    }

    @Override
    public Object getData() {
        Object data = null;
        if (getDataJsonObj() != null && !TextUtils.isEmpty(getDataJsonObj().toString().trim())) {
            if (mClazz == String.class) {
                data = mJsonObject.toString().trim();
            } else {
                // An "items" array becomes a List with one Gson conversion per element, and an
                // empty array leaves data null; without the array the data object itself becomes a
                // single instance.
                JSONArray jsonArray = getDataJsonObj().optJSONArray("items");
                if (jsonArray != null) {
                    SLog.e(HttpRequest.TAG, "json array != null");
                    if (jsonArray.length() > 0) {
                        SLog.e(HttpRequest.TAG, "json array.length() > 0");
                        List<BeanT> list = new ArrayList<>();
                        data = list;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            BeanT t = (BeanT) gson.fromJson(jsonArray.opt(i).toString(), mClazz);
                            list.add(t);
                        }
                    }
                } else {
                    SLog.e(HttpRequest.TAG, "json data == " + getDataJsonObj().toString());
                    Gson gson;
                    // Only this single-object path catches conversion errors and returns null; an
                    // exception while converting an element above reaches the caller.
                    try {
                        gson = new Gson();
                        data = gson.fromJson(getDataJsonObj().toString(), mClazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SLog.e(HttpRequest.TAG, "ResponseParser getData 解析错误");
                        return null;
                    }
                }
            }
        }
        return data;
    }

    @Override
    public boolean isMyRules() {
        return true;
    }

    /**
     * 返回数据中的 data 部分
     * @return json object
     */
    @Override
    public JSONObject getDataJsonObj() {
        // Falls back to the whole response when it has no "data" object, so flat responses are
        // read at the top level; the result is null only when nothing was parsed.
        JSONObject jobj = null;
        if (mJsonObject != null) {
            jobj = mJsonObject.optJSONObject("data");
            if (jobj == null) {
                jobj = mJsonObject;
            }
        }
        return jobj;
    }

}
