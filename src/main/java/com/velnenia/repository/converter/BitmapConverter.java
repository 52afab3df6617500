/*
 * Turns an HTTP response body into an Android Bitmap by decoding its byte stream; a body that is
 * not a decodable image yields null.
 */
package com.velnenia.repository.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class BitmapConverter implements Converter {

    @Override
    public Object convert(@NonNull Object sourceValue) {
        return decode((ResponseBody) sourceValue);
    }


    public Bitmap decode(@NonNull ResponseBody value) {
        return BitmapFactory.decodeStream(value.byteStream());
    }
}
