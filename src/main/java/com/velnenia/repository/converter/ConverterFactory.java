/*
 * Retrofit converter factory that picks how response and request bodies are translated. Responses
 * typed exactly as Bitmap go to BitmapConverter, and every other response type gets a Gson adapter
 * wrapped in JsonResponseConverter. Every request body, whatever its type, goes through
 * JsonRequestBodyConverter.
 */
package com.velnenia.repository.converter;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.velnenia.repository.base.gson.GsonProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ConverterFactory extends Converter.Factory {

    private static ConverterFactory instance;

    /**
     * Built lazily on the first call with a Gson from GsonProvider's builder; later calls return
     * that same instance.
     */
    public static ConverterFactory getInstance() {
        if (instance == null) {
            instance = new ConverterFactory(GsonProvider.getBuilder().create());
        }
        return instance;
    }

    private final Gson gson;

    private ConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[]
            annotations, Retrofit
                                                                    retrofit) {
        // Only the exact Bitmap class takes the image path; generic types such as List<Bitmap>
        // fall to the Gson branch.
        Type targetType = TypeToken.get(type).getType();
        if (targetType == Bitmap.class) {
            return new BitmapConverter();
        } else {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new JsonResponseConverter<>(adapter, type);
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter();
    }

}
