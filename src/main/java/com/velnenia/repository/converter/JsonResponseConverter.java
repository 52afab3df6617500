/*
 * Reads a response body as text, logs it and maps it to the target type with a Gson adapter.
 * String targets get the raw text. Plain class targets are checked for a server result code, which
 * can raise ServerResponseException, and are then read from the whole body or from its "data"
 * object. Other generic types are read straight from the body.
 */
package com.velnenia.repository.converter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.velnenia.repository.base.ParsedResult;
import com.velnenia.repository.base.annotation.ApiResponseMarker;
import com.velnenia.repository.base.annotation.IgnoreErrorCheck;
import com.velnenia.repository.error.ServerResponseException;
import com.velnenia.repository.remote.ResultCodeUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.dalmemex.log.Logger;

import retrofit2.Converter;

final class JsonResponseConverter<T> implements Converter {
    private final TypeAdapter<T> adapter;
    private final Type type;

    @Override
    public Object convert(Object value) throws IOException {
        return parseBody((ResponseBody) value);
    }

    JsonResponseConverter(TypeAdapter<T> adapter, Type type) {
        this.adapter = adapter;
        this.type = type;
    }

    /**
     * The body is read once into a string, which consumes the response, so every branch below
     * works from that string.
     */
    public T parseBody(ResponseBody value) throws IOException {
        T result;
        String body = value.string();
        Logger.log(body);

        if (type == String.class) {
            result = TextUtils.isEmpty(body) ? (T) "" : (T) body;
        } else if (type instanceof Class<?>) {
            Class<?> clazz = (Class<?>) this.type;
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(body);
            // Empty, "null", "{}" or JSON null bodies are read as an empty object, so the caller
            // gets an instance built from {} instead of null.
            if (TextUtils.isEmpty(body)
                    || body.equalsIgnoreCase("null")
                    || body.equals("{}")
                    || jsonElement.isJsonNull()) {
                result = adapter.fromJson("{}");
            } else if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Classes marked IgnoreErrorCheck skip the result-code check entirely.
                if (!clazz.isAnnotationPresent(IgnoreErrorCheck.class)) {
                    String code = getRespCode(jsonObject);
                    // Example: {"respCode":"E1","message":"bad"} gives code "E1"; if isSuccess
                    // rejects it, the call fails with message "bad" and the raw body attached.
                    if (!ResultCodeUtil.isSuccess(code)) {
                        String message = getRespMessage(jsonObject);
                        if (TextUtils.isEmpty(message)) {
                            message = "服务器似乎出了问题";
                        }
                        throw new ServerResponseException(body, message, code);
                    }
                }


                // ApiResponseMarker classes map the whole envelope. Others map only the "data"
                // object, so {"respCode":0,"data":{"id":1}} is read as {"id":1}. A data value that
                // is an array, primitive or null falls back to the whole body, and a missing data
                // key gives an empty object.
                if (clazz.isAnnotationPresent(ApiResponseMarker.class)) {
                    result = adapter.fromJson(body);
                } else {
                    JsonElement dataElement = jsonObject.get("data");
                    if (dataElement != null) {
                        if (dataElement.isJsonObject()) {
                            result = adapter.fromJson(dataElement.toString());
                        } else {
                            result = adapter.fromJson(body);
                        }
                    } else {
                        result = adapter.fromJson("{}");
                    }
                }
                // afterParse runs only on this object branch, not for arrays, primitives or empty
                // bodies.
                if (result instanceof ParsedResult) {
                    ((ParsedResult) result).afterParse();
                }
            } else if (jsonElement.isJsonArray()) {
                result = adapter.fromJson(body);
            } else {
                result = adapter.fromJson(body);
            }
        } else {
            // Parameterized types such as List<Foo> are not Class instances, so they skip the code
            // check entirely.
            result = adapter.fromJson(body);
        }


        return result;

    }

    /**
     * A missing, non-primitive or boolean respCode becomes "0"; numbers go through getAsInt, so
     * 200 becomes "200".
     */
    private static String getRespCode(JsonObject root) {
        JsonElement jsonElement;
        jsonElement = root.get("respCode");
        if (jsonElement == null) {
            return "0";
        } else {
            if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
                if (jsonPrimitive.isString()) {
                    return ((JsonPrimitive) jsonElement).getAsString();
                } else if (jsonPrimitive.isNumber()) {
                    return String.valueOf(((JsonPrimitive) jsonElement).getAsInt());
                } else {
                    return "0";
                }
            } else {
                return "0";
            }
        }
    }

    private static String getRespMessage(JsonObject root) {
        JsonElement msgElement;
        //获取消息文字
        msgElement = root.get("message");
        // "respMsg" is consulted only when "message" is absent; an explicit "message": null yields
        // "" without looking at respMsg.
        if (msgElement == null) {
            msgElement = root.get("respMsg");
        }
        if (msgElement == null) {
            return "";
        }
        if (msgElement.isJsonPrimitive()) {
            if (((JsonPrimitive) msgElement).isString()) {
                return TextUtils.isEmpty(msgElement.getAsString()) ? "" : msgElement.getAsString();
            }
        }

        if (msgElement.isJsonNull()) {
            return "";
        }

        // Other values return their JSON text, so a number 404 gives "404".
        return msgElement.toString();
    }


}
