/*
 * Splits Retrofit conversion by direction. Answers go to GsonResponseBodyConverter with a Gson
 * type adapter and the declared type, while request bodies are handed to Retrofit's stock Gson
 * factory. That factory is built on the same Gson, so both directions share one configuration.
 */
package com.obbemex.shop.repository.net.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters for the API: answers are read by {@link GsonResponseBodyConverter}, request
 * bodies are written as Gson's JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final Converter.Factory requestFactory;

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.requestFactory = retrofit2.converter.gson.GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so this factory claims every response type. Converter factories
        // added after it are never asked to read responses.
        return new GsonResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)), type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
