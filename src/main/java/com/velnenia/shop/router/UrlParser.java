/*
 * Rewriter that splits a route path into a bare path and string extras. rewrite(String) drops the
 * query, and rewrite(Builder, String) copies each query parameter onto the builder. Parsing
 * matches RouteMapInterceptor's helpers, except that a '#' fragment is cut off before the
 * parameters are read.
 */
package com.velnenia.shop.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Rewriter;

public class UrlParser implements Rewriter {

    @Override
    public Request2.Builder rewrite(Request2.Builder builder, String path) {
        for (Map.Entry<String, String> entry : parseParams(path).entrySet()) {
            builder.putExtra(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    @Override
    public String rewrite(String path) {
        // Only a query is removed, so "a?x=1#f" gives "a", but "a#f" keeps "#f".
        return stripQuery(path);
    }


    private Map<String, String> parseParams(String url) {
        Map<String, String> maps = new HashMap<>();
        if (url == null || url.length() == 0) {
            return maps;
        }
        url = url.replace("&amp;", "&");
        String params = url;
        // Cutting at the first '#' means "p?x=1#y=2" yields only x, and "p#/q?x=1" yields nothing,
        // since its '?' sits inside the fragment.
        if (params.contains("#")) {
            params = params.substring(0, params.indexOf("#"));
        }
        String[] split = params.split("[?]", 1000);
        if (split.length > 1) {
            params = split[1];
            String[] nameAndValue = params.split("[&]");
            for (String item : nameAndValue) {
                // Pairs are not URL-decoded; a pair without '=' or with an empty value maps to "",
                // and text after a second '=' is lost.
                String[] itemSplit = item.split("[=]");
                if (itemSplit.length > 1) {
                    maps.put(itemSplit[0], itemSplit[1]);
                } else if (!"".equals(itemSplit[0])) {
                    maps.put(itemSplit[0], "");
                }
            }
        }
        return maps;
    }

    private String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String[] split = url.split("[?]", 1000);

        if (split.length > 1) {
            return split[0];
        } else {
            return url;
        }
    }
}
