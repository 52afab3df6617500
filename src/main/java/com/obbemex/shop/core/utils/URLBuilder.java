/*
 * Builds a URL string by appending encoded query pairs to a parsed base. An existing query is kept
 * and a repeated key is appended rather than replaced; for example, base list?page=1 plus
 * addQuery("q", "a b") gives list?page=1&q=a%20b.
 */
package com.obbemex.shop.core.utils;

import android.net.Uri;

/**
 * Appends query parameters to a base URL; values are URL-encoded, a null value is sent empty.
 */
public class URLBuilder {
    private final Uri.Builder builder;

    public URLBuilder(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    public URLBuilder addQuery(String key, String value) {
        builder.appendQueryParameter(key, value == null ? "" : value);
        return this;
    }

    public String build() {
        return builder.build().toString();
    }
}
