/*
 * Resolves a url extra into an in-app route. Links containing /goods/detail go to the goods page
 * with their id query parameter as goodsId, other links starting with http go to the /web route,
 * and anything else throws. paramMap is the helper that splits the query string.
 */
package com.briraria.buy.router;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.dalmemex.flight.Request;
import org.dalmemex.flight.component.FlightServiceComponent;

/**
 * 根据URL跳转服务
 *
 */
public class URLService implements FlightServiceComponent {

    @NonNull
    @Override
    public Request getTarget(@NonNull Request request) {
        // An absent url extra becomes the empty string, which matches neither branch and so throws
        // IllegalStateException.
        String url = request.extra().getString("url", "");
        if (url.contains("/goods/detail")) {
            //商品详情
            int index = url.indexOf("/goods/detail");
            // Keeps everything from /goods/detail onward. For a tail of
            // /goods/detail?id=42&from=home, paramMap yields id=42 and from=home, so goodsId is
            // 42; with no id parameter, goodsId is null. A fresh Request.Builder is used here, so
            // the caller's extras are not carried over.
            String params = url.substring(index, url.length());
            Map<String, String> parameters = paramMap(params);
            return new Request.Builder()
                    .path("/goods/home")
                    .withString("goodsId", parameters.get("id"))
                    .build();
        } else {
            // The http prefix test already covers https links.
            if (url.startsWith("http") || url.startsWith("https")) {
                //web
                return request.newBuilder()
                        .path("/web")
                        .withString("url", url)
                        .build();
            } else {
                throw new IllegalStateException();
            }
        }
    }

    private Map<String, String> paramMap(String link) {

        Map<String, String> params = new HashMap<>();
        if (link == null || link.length() == 0) {
            return params;
        }
        if (link.contains("#")) {
            link = link.substring(0, link.indexOf("#"));
        }
        // Only the text between the first and second question mark is read as the query; anything
        // after a second one is ignored.
        String[] urlParts = link.split("[?]", 1000);
        if (urlParts.length > 1) {
            String query = urlParts[1];

            for (String param : query.split("[&]")) {
                // A pair such as a=b=c keeps only b; a bare key or key= maps to the empty string,
                // and empty segments such as the one from && are skipped.
                String[] pair = param.split("[=]");
                if (pair.length > 1) {
                    String key = pair[0];
                    String value = pair[1];
                    params.put(key, value);
                } else {
                    if (!"".equals(pair[0])) {
                        params.put(pair[0], "");
                    }
                }
            }

        }

        return params;
    }


    @Nullable
    @Override
    public String path() {
        return "/web/page";
    }
}
