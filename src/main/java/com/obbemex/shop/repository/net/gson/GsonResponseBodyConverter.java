/*
 * Retrofit body converter that reads the whole body as text, logs it, and then picks a result. A
 * String target gets the raw text. Null, empty or "{}" replies become a default-filled placeholder
 * flagged isNull. JSON objects and arrays go through the Gson adapter and are flagged not null.
 */
package com.obbemex.shop.repository.net.gson;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.obbemex.shop.repository.net.ServerNullableBean;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.ResponseBody;

import org.dalmemex.log.LogA;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> mBasicAdapter;
    /**
     * Target type: it decides the raw String passthrough and, for empty replies, whether the
     * placeholder is a list.
     */
    private Type type;

    GsonResponseBodyConverter(TypeAdapter<T> adapter, Type type) {
        this.mBasicAdapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so every later step works on this copy.
        String json = value.string();
        LogA.d(json);
        if (type == String.class) {
            return (T) json;
        }
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);
        if (isBusinessResponseEmpty(json) ||jsonElement.isJsonNull()) {
            return emptyResult();
        } else {
            if (jsonElement.isJsonObject()) {
                return presentResult(mBasicAdapter.fromJson(json));
            }else if(jsonElement.isJsonArray()){
                return presentResult(mBasicAdapter.fromJson(json));
            }else{
                // A bare JSON value such as 5 or true, for a non-String target, gives null.
                return null;
            }
        }

    }
    private T emptyResult() throws IOException{
        // The placeholder is built from an empty object (or an empty array for list types), so its fields keep their defaults.
        Class<?> rawType = TypeToken.get(type).getRawType();
        // A List<AddressBean> target gets "[]"; a bean target gets "{}".
        boolean listType = Collection.class.isAssignableFrom(rawType) || rawType.isArray();
        T bean = mBasicAdapter.fromJson(listType ? "[]" : "{}");
        if (bean instanceof ServerNullableBean){
            ((ServerNullableBean) bean).setNull(true);
        }

        return bean;
    }


    private T presentResult(T result) throws IOException{
        if (result instanceof ServerNullableBean){
            ((ServerNullableBean)result).setNull(false);
        }
        return result;
    }

    private boolean isBusinessResponseEmpty(String json) {
        // "NULL" matches because the case is ignored, but "{ }" with a space does not, so it goes
        // to the adapter.
        return TextUtils.isEmpty(json) || json.equalsIgnoreCase("null") || json.equals("{}");
    }


}
