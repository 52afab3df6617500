/*
 * Builds the fixed JSON replies sent back over the web bridge, each an object holding a numeric
 * code and a callMessage text. The codes group outcomes: 0 for success, -1 for a bad call
 * (parameter, missing callback, invalid native method), -2 for an unsupported version and -3 for
 * an unknown path.
 */
package com.velnenia.shop.module.webv2.model;

import com.google.gson.JsonObject;

public class BridgeResponses {
    private static String KEY_CODE = "code";
    private static String KEY_MESSAGE = "callMessage";



    public static String paramError(String info){
        JsonObject response = new JsonObject();
        response.addProperty(KEY_CODE, -1);
        // The caller's detail is appended after the fixed prefix; a null info appends the text
        // null.
        response.addProperty(KEY_MESSAGE, "参数错误:"+info);
        return response.toString();
    }

    public static String callbackRequired(){
        JsonObject response = new JsonObject();
        response.addProperty(KEY_CODE, -1);
        response.addProperty(KEY_MESSAGE, "必须有回调方法");
        return response.toString();
    }

    public static String nativeMethodInvalid(){
        JsonObject response = new JsonObject();
        response.addProperty(KEY_CODE, -1);
        response.addProperty(KEY_MESSAGE, "原生方法不合法");
        return response.toString();
    }

    public static String versionUnsupported(){
        JsonObject response = new JsonObject();
        response.addProperty(KEY_CODE, -2);
        response.addProperty(KEY_MESSAGE, "版本不支持");
        return response.toString();
    }

    /**
     * Returns the live object instead of a string, so more properties can be added before
     * serialization; each call makes a new instance.
     */
    public static JsonObject successObject(){
        JsonObject response = new JsonObject();
        response.addProperty(KEY_CODE, 0);
        response.addProperty(KEY_MESSAGE, "调用成功");
        return response;
    }

    public static String successResponse(){
        JsonObject response = new JsonObject();
        response.addProperty(KEY_CODE, 0);
        response.addProperty(KEY_MESSAGE, "调用成功");
        return response.toString();
    }

    public static String pathNotFound(){
        JsonObject response = new JsonObject();
        response.addProperty(KEY_CODE, -3);
        response.addProperty(KEY_MESSAGE, "找不到路径");
        return response.toString();
    }
}
