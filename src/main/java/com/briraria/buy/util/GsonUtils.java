/*
 * Thin wrappers that build a new Gson per call to turn JSON text into an object, a list from an
 * array, or a list of string-keyed maps, and to turn objects back into JSON.
 */
package com.briraria.buy.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    /**
     * String格式 转成一个单实体
     */
    public static <T> T string2Object(String jsonData, Class<T> cls){
        return new Gson().fromJson(jsonData, cls);
    }

    /**
     * String格式 转成 列表
     */
    public static <T> List<T> string2ObjecetList(String jsonData, Class<T[]> cls){
        Gson gson = new Gson();
        T[] array = gson.fromJson(jsonData, cls);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add or remove throw
        // UnsupportedOperationException.
        return Arrays.asList(array);
    }


    /**
     * String 转换成maps列表
     */
    public static <T> List<Map<String,T>> string2ListMaps(String jsonData, Class<T> cls){
        Gson gson = new Gson();
        // The type is built from cls, as T itself is erased at runtime.
        return gson.fromJson(jsonData, TypeToken.getParameterized(List.class,
                TypeToken.getParameterized(Map.class, String.class, cls).getType()).getType());
    }


    /**
     * Object转换成json字符串
     */
    public static String object2String(Object obj){
        // Uses Gson defaults, so null fields are left out of the output.
        return new Gson().toJson(obj);
    }
}
