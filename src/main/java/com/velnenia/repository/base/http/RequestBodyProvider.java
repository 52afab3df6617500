/*
 * One method that lets a request value turn itself into an OkHttp body.
 */
package com.velnenia.repository.base.http;

import okhttp3.RequestBody;

/**
 * A request value that builds its own body (content and media type).
 */
public interface RequestBodyProvider {

    RequestBody toRequestBody();
}
