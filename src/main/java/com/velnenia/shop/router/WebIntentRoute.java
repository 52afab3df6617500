/*
 * Route that opens a fixed web page. WebRoute fetches the Intent of the registered "web" route,
 * and this class adds the URL, an optional title and the isAllowMultiple flag to it.
 */
package com.velnenia.shop.router;

import android.content.Intent;
import android.support.annotation.NonNull;

import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Resolver;

public class WebIntentRoute extends WebRoute {
    public static Resolver create(String path, String url, String title) {
        return new WebIntentRoute(path, url, title);
    }

    private final String url;
    private final String title;
    /**
     * Always false, since the public factory reaches only the three-argument constructor.
     */
    private final boolean allowMultiple;


    private WebIntentRoute(String path, String url, String title) {
        this(path, url, title, false);
    }

    private WebIntentRoute(String path, String url, String title, boolean allowMultiple) {
        super(path);
        this.url = url;
        this.title = title;
        this.allowMultiple = allowMultiple;
    }


    @Override
    public Intent applyExtras(Intent intent, @NonNull Request2 request) {
        // The request's own extras are not copied; only the configured url, the flag and a
        // non-empty title are set.
        intent.putExtra("url", url);
        intent.putExtra("isAllowMultiple", allowMultiple);
        if (title != null && !title.equals("")) {
            intent.putExtra("title", title);
        }
        return intent;
    }

}
