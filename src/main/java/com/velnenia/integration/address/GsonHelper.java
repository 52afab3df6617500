/*
 * Parses a JSON array with Gson into a fixed-size List backed by the parsed array.
 */
package com.velnenia.integration.address;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

class GsonHelper {
    public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        T[] arr = new Gson().fromJson(json, clazz);
        return Arrays.asList(arr);
    }

}
