/*
 * Turns a Retrofit response body into a value of the requested type through a Gson TypeAdapter.
 * convert reads the body as text, passes it to PLog.d, and returns the text itself when the target
 * type is String. Otherwise it checks the JSON shape first: objects and arrays go through the
 * adapter and presentResult, while empty text, the word null or a JSON null go to emptyResult.
 * Both helpers set the null flag on ServerNullableBean results, so callers can tell a real payload
 * from an absent one.
 */
package com.briraria.buy.v2.net.gson;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.briraria.buy.v2.net.ServerNullableBean;
import com.briraria.buy.v2.util.PLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> mBasicAdapter;
    private Type type;

    GsonResponseBodyConverter(TypeAdapter<T> basicAdapter, Type type) {
        this.mBasicAdapter = basicAdapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body stream can be read only once, so the text is kept and reused for logging, the
        // shape check and adapter parsing.
        String result = value.string();
        PLog.d(result);
        if (type == String.class) {
            return (T) result;
        }
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(result);
        T object = null;
        if (jsonElement.isJsonObject()) {
            object = presentResult(mBasicAdapter.fromJson(result));
        } else if (jsonElement.isJsonArray()) {
            object = presentResult(mBasicAdapter.fromJson(result));
        } else if (TextUtils.isEmpty(result) || result.equalsIgnoreCase("null") || jsonElement.isJsonNull()) {
            object = emptyResult();
        }
        // A bare JSON primitive such as 42 or "ok" matches none of the branches above, so null is
        // returned for it.
        return object;
    }

    private T emptyResult() throws IOException {
        // Parsing "{}" (or "[]" for list types) builds an instance with default fields.
        Class<?> rawType = TypeToken.get(type).getRawType();
        // Collection subtypes and arrays are built from [] because Gson's collection and array
        // adapters expect an array, so a List<Foo> target yields an empty list rather than a parse
        // error.
        boolean listType = Collection.class.isAssignableFrom(rawType) || rawType.isArray();
        T result = mBasicAdapter.fromJson(listType ? "[]" : "{}");
        if (result instanceof ServerNullableBean) {
            ((ServerNullableBean) result).setNull(true);
        }
        return result;
    }

    private T presentResult(T result) throws IOException {
        if (result instanceof ServerNullableBean) {
            ((ServerNullableBean) result).setNull(false);
        }
        return result;
    }
}
