/*
 * Rewrites incoming paths before routing. Web URLs go to the "web" page unless their relative part
 * matches a native route, and wrapped paths from web pages are mapped back to native routes. Both
 * cases look up the path without its query in a table filled once by the constructor. They then
 * build a request whose extras are the query parameters and let the matched RouteHandler return
 * the final request. A null result means no mapping, and the request goes on as a web page or
 * unchanged.
 */
package com.velnenia.shop.router;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.velnenia.repository.common.image.ImageUrls;
import org.dalmemex.flight.Interceptor;
import org.dalmemex.flight.Request2;
import org.dalmemex.log.Logger;

/**
 * 标志位路由拦截器
 */
public class RouteMapInterceptor implements Interceptor {

    /**
     * Keyed by path without query string; filled only in the constructor and only read afterwards.
     */
    private Map<String, RouteHandler> routes;

    public RouteMapInterceptor() {
        this.routes = new HashMap<>();
        registerRoutes();
    }

    @Override
    public boolean intercept(Chain chain) {
        Request2 request = chain.getRequest();
        String path = request.getPath();
        // ImageUrls decides which paths count as web URLs; each such path returns in this branch
        // and never reaches the wrapped-path check below.
        if (ImageUrls.isImageUrl(path)) {
            if (ImageUrls.isRelativeImageUrl(path)) {
                String relativeUrl = ImageUrls.normalize(stripQuery(path));
                Logger.log("relativeUrl:" + relativeUrl);
                RouteHandler handler = routes.get(relativeUrl);
                if (handler != null) {
                    // The handler gets the full URL's query as extras, although the lookup used
                    // the normalized path without query.
                    request = handler.handle(buildRequest(path));
                    if (request != null) {
                        return chain.proceed(request);
                    }
                }

            }
            // Fallback for any web URL with no handler or a null result: the web page opens with
            // the original URL, query included, as the url extra.
            request = new Request2
                    .Builder()
                    .setPath("web")
                    .putExtra("url", path)
                    .build();
            return chain.proceed(request);
        }

        if (RouterUtils.isWrapped(path)) {
            // For example, "webAppCompatRouter:order/list?orderType=2" looks up "order/list" and
            // hands the handler a request with path "order/list" and the extra orderType="2".
            RouteHandler handler = routes.get(stripQuery(RouterUtils.unwrapPath(path)));
            if (handler != null) {
                Request2 handled = handler.handle(buildRequest(RouterUtils.unwrapPath(path)));
                if (handled != null) {
                    return chain.proceed(handled);
                }
            }
        }

        // Non-web, unwrapped and unmatched requests pass through unchanged; this includes wrapped
        // paths whose handler returned null, which keep their prefix.
        return chain.proceed(request);

    }

    private void registerRoutes() {
        this.routes.put("#/goods/detail", new RouteHandler() {
            @Nullable
            @Override
            public Request2 handle(@NonNull Request2 request) {
                Bundle bundle = request.getExtras();
                // Only a lone, non-empty id maps to the native page; any other query parameter
                // returns null, so the URL falls back to the web page.
                if (bundle.size() == 1 && !TextUtils.isEmpty(bundle.getString("id"))) {
                    return new Request2.Builder()
                            .setPath("goods/detail")
                            .putExtra("id", bundle.getString("id"))
                            .build();
                } else {
                    return null;
                }
            }
        });

        this.routes.put("#/banana/game", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                return new Request2.Builder()
                        .setPath("banana/game")
                        .build();
            }
        });

        this.routes.put("shoppingcar", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                return new Request2.Builder()
                        .setPath("shopCart")
                        .build();
            }
        });

        // These two return the parsed request as is, so only the prefix and query are removed and
        // the query values reach the page as string extras.
        this.routes.put("user/baby", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                return request;
            }
        });

        this.routes.put("user/baby/edit", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                return request;
            }
        });

        this.routes.put("goods/detail", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                // Renames goodsId to id; when goodsId is absent, getString gives null for id.
                return new Request2.Builder()
                        .setPath("goods/detail")
                        .putExtra("id", request.getExtras().getString("goodsId"))
                        .build();

            }
        });

        this.routes.put("order/details", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                return new Request2.Builder()
                        .setPath("order/sale/detail")
                        .putExtra("orderNo", request.getExtras().getString("orderNo"))
                        .build();

            }
        });

        this.routes.put("opinion", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                return new Request2.Builder()
                        .setPath("service/feedback")
                        .build();
            }
        });

        this.routes.put("order/list", new RouteHandler() {
            @Override
            public Request2 handle(@NonNull Request2 request) {
                // orderType arrives as a string. A missing or non-numeric value throws in
                // Integer.valueOf, and the catch returns null, so the wrapped path passes through
                // unchanged; orderType=3 gives the int extra type=3.
                try {
                    String orderType = request.getExtras().getString("orderType");
                    return new Request2.Builder()
                            .setPath("order/sale")
                            .putExtra("type", Integer.valueOf(orderType).intValue())
                            .build();
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }


    /**
     * Path is the URL without query, and each query pair becomes a string extra.
     */
    private Request2 buildRequest(String url) {
        Request2.Builder builder = new Request2.Builder().setPath(stripQuery(url));
        for (Map.Entry<String, String> entry : parseQuery(url).entrySet()) {
            builder.putExtra(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Splits at every '?' and keeps only the text before the first, so "a?b?c" yields "a".
        String[] split = url.split("[?]", 1000);
        if (split.length > 1) {
            return split[0];
        } else {
            return url;
        }
    }


    private Map<String, String> parseQuery(String url) {
        Map<String, String> maps = new HashMap<>();
        if (url == null || url.length() == 0) {
            return maps;
        }
        // HTML-escaped separators from web pages are turned back into '&' before splitting.
        url = url.replace("&amp;", "&");
        String[] split = url.split("[?]", 1000);
        if (split.length > 1) {
            // Only the text between the first and second '?' is parsed. For example, "p?x=1&y&=2"
            // yields x="1", y="" and ""="2"; values are not URL-decoded, and anything after a
            // second '=' is lost.
            url = split[1];
            String[] nameAndValue = url.split("[&]");
            for (String item : nameAndValue) {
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


    /**
     * Returns the request to continue with, or null to signal no mapping so that the caller falls
     * back.
     */
    public interface RouteHandler {
        @Nullable
        Request2 handle(@NonNull Request2 request);
    }

}
