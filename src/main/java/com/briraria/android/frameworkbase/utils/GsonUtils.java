/*
 * Converts between JSON strings and objects, using a new default-configured Gson instance for each
 * call.
 */
package com.briraria.android.frameworkbase.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    public static <T> T string2Object(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> string2ObjecetList(String jsonArrayData, Class<T[]> clazz) {
        Gson gson = new Gson();
        T[] arr = gson.fromJson(jsonArrayData, clazz);
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
        // Input that parses to a null array fails here with a NullPointerException.
        return Arrays.asList(arr);
    }

    public static <T> List<Map<String, T>> string2ListMaps(String gsonString, Class<T> clazz) {
        Gson gson = new Gson();
        // Builds the type List<Map<String, clazz>> at run time so Gson reads each map value as
        // clazz instead of its default types.
        return gson.fromJson(gsonString,
                TypeToken.getParameterized(List.class,
                        TypeToken.getParameterized(Map.class, String.class, clazz).getType()).getType());
    }

    public static String object2String(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

}
