/*
 * Builds outgoing request bodies. Values that implement RequestBodyProvider supply their own body.
 * Any other value is sent as its toString() text, encoded as UTF-8 and labelled application/json,
 * so its toString must already produce JSON.
 */
package com.velnenia.repository.converter;

import android.support.annotation.NonNull;

import com.velnenia.repository.base.http.RequestBodyProvider;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");


    @Override
    public Object convert(@NonNull Object value) throws IOException {
        return  toRequestBody((T) value);
    }


    public RequestBody toRequestBody(@NonNull T value) throws IOException {
        // Checked before any encoding, so the provider's body is used as it is.
        if (value instanceof RequestBodyProvider) {
            RequestBodyProvider provider = (RequestBodyProvider) value;
            return provider.toRequestBody();
        } else {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
            writer.write(value.toString());
            // Closing the writer flushes the encoder into the buffer; reading the buffer before
            // this would miss characters still held by the writer.
            writer.close();
            return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
        }
    }


}
