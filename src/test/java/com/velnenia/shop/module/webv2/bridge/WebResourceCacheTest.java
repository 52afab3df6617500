/*
 * Exercises the process-wide cache that WebViews consult for page scripts. intercept(url) returns
 * a response carrying the body for a matching script URL, or null to leave the load to the
 * WebView. The first test fetches through a local ShopApiServer, closes the server and asks again,
 * so the second answer can only come from the stored copy. The second test shows that an error
 * status gives null and keeps nothing, because a later success on the same URL is fetched and
 * served.
 */
package com.velnenia.shop.module.webv2.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

/** The web pages' bundle cache: a page script is fetched once, kept on disk and served back. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class WebResourceCacheTest {

    @Test
    public void storesAPageScriptAndServesItBackWithoutTheServer() throws Exception {
        // getInstance returns shared state, so each test uses its own script name (app.1.js,
        // app.2.js) to keep stored entries from meeting.
        WebResourceCache cache = WebResourceCache.getInstance(RuntimeEnvironment.getApplication());
        String url;
        try (ShopApiServer server = ShopApiServer.start(ShopApiServer.App.SHOP)) {
            server.answerRaw("GET", "/static/js/app.1.js", 200, "var page = 1;");
            url = server.baseUrl() + "static/js/app.1.js";
            WebResourceResponse first = cache.intercept(url);
            assertNotNull(first);
            assertEquals("var page = 1;", read(first.getData()));
            // Exactly one request reached the server, and it is the fetch that intercept made.
            assertEquals(1, server.requests("GET", "/static/js/app.1.js").size());
            // images and other paths are left to the WebView
            assertNull(cache.intercept(server.baseUrl() + "static/img/a.png"));
            // other.js sits under static/js yet still gets null, so the directory alone does not
            // select a URL.
            assertNull(cache.intercept(server.baseUrl() + "static/js/other.js"));
        }
        // The server is closed at this point, so this response comes from the copy kept on disk.
        WebResourceResponse again = cache.intercept(url);
        assertNotNull(again);
        assertEquals("var page = 1;", read(again.getData()));
    }

    @Test
    public void anErrorAnswerIsLeftToTheWebViewAndNotKept() throws Exception {
        WebResourceCache cache = WebResourceCache.getInstance(RuntimeEnvironment.getApplication());
        try (ShopApiServer server = ShopApiServer.start(ShopApiServer.App.SHOP)) {
            String url = server.baseUrl() + "static/js/app.2.js";
            server.answerRaw("GET", "/static/js/app.2.js", 500, "server error");
            assertNull(cache.intercept(url));
            // The same path is re-answered with 200; a fresh fetch succeeding shows the 500 answer
            // left nothing behind.
            server.answerRaw("GET", "/static/js/app.2.js", 200, "var page = 2;");
            assertEquals("var page = 2;", read(cache.intercept(url).getData()));
        }
    }

    /**
     * Reads byte by byte until -1, closes the stream and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
