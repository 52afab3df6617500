/*
 * An OkHttp request body that sends a subclass's json() string as UTF-8 bytes under a JSON content
 * type.
 */
package com.obbemex.shop.repository.remote.param;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public abstract class AbstractJsonBody extends RequestBody {
    @Override
    public long contentLength() throws IOException {
        // Keeps OkHttp's default of -1, an unknown length, so the body is streamed rather than
        // sized in advance.
        return super.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        byte[] bytes = json().getBytes(Charset.forName("UTF-8"));
        sink.write(bytes, 0, bytes.length);
    }

    public abstract String json();
}
