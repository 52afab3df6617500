/*
 * Wraps one shared Gson. Parameter objects become UTF-8 JSON request bodies, and JSON text is read
 * back into classes or generic types.
 */
package com.obbemex.shop.repository.remote;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Turns request parameter objects into JSON bodies and reads JSON back, with one Gson.
 */
public class ParamFactory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One static instance serves every caller and thread, since Gson keeps no per-call state.
     */
    private static final Gson gson = new Gson();

    public static RequestBody generationParamBody(Object param) {
        return RequestBody.create(JSON, generationJson(param));
    }

    public static String generationJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Takes a Type for generic targets, such as a list of beans, which a Class cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
