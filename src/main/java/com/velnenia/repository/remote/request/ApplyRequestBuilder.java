/*
 * Packs five apply fields into a JSONObject under fixed keys, with sex stored as a number and the
 * rest as strings.
 */
package com.velnenia.repository.remote.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请请求体构造
 */
public class ApplyRequestBuilder {

    public static JSONObject buildApplyJson(String name, int sex, String phone, String wxNo, String applyReason) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null argument leaves its key out, since org.json's put with a null value removes
            // that mapping.
            jsonObject.put("name", name);
            jsonObject.put("sex", sex);
            jsonObject.put("phone", phone);
            jsonObject.put("wxNo", wxNo);
            jsonObject.put("applyReason", applyReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
