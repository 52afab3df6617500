/*
 * Hands out preconfigured WebViews from a process-wide pool. The constructor fills the pool with
 * minSize views from createWebView. obtainWebView takes one and, when the idle count reaches zero,
 * creates and recycles minSize more, while recycleWebView returns a view. Both paths change
 * idleCount under lock. On a Wi-Fi connection, the first getInstance also builds an extra WebView
 * outside the pool that loads a page with its requests routed through WebResourceCache.
 */
package com.velnenia.shop.module.webv2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnenia.repository.data.config.AppEnvironment;
import com.velnenia.shop.module.webv2.bridge.WebResourceCache;

import java.lang.ref.WeakReference;

import org.utils.base.AppUtils;
import org.utils.base.NetworkUtils;

public class WebViewPool implements Pools.Pool {

    private Application application;
    /**
     * SimplePool holds at most 5 views, and its acquire returns null when it is empty.
     */
    private Pools.Pool<WebView> webViews;
    private final Object lock = new Object();
    /**
     * Count of views held as idle, changed only under lock.
     */
    private int idleCount = 0;
    private final int minSize = 3;

    /**
     * Volatile, so the double-checked lock in getInstance reads a fully built pool.
     */
    private volatile static WebViewPool instance;

    /**
     * Views are built with the application context, not an activity, so pooled views outlive any
     * screen.
     */
    private WebViewPool(Application application) {
        this.application = application;
        webViews = new Pools.SimplePool<>(5);
        for (int i = 0; i < minSize; i++) {
            webViews.release(createWebView(this.application));
            idleCount = minSize;
        }
    }

    public static WebViewPool getInstance(Context context) {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool((Application) context.getApplicationContext());
                }
                // Only calls that found no instance before taking the lock reach this warm-up
                // step.
                if (NetworkUtils.isWifiConnected(context)) {
                    final WeakReference<WebView> webViewRef = new WeakReference<>(createWebView(context));
                    WebView webView = webViewRef.get();
                    if (webView != null) {
                        webView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                // Loading stops at full progress. The weak reference is cleared on
                                // the first progress change, after which this code holds no
                                // reference to the view.
                                if (newProgress == 100) {
                                    view.stopLoading();
                                }
                                webViewRef.clear();
                            }
                        });
                        webView.setWebViewClient(new WebViewClient() {
                            @Nullable
                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                // Both interceptor overloads delegate to WebResourceCache, and a
                                // null return lets WebView load the resource normally.
                                return WebResourceCache.getInstance(view.getContext()).intercept(request);
                            }

                            @Nullable
                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                return WebResourceCache.getInstance(view.getContext()).intercept(url);
                            }
                        });
                        // This warm-up view is never released into the pool.
                        webView.loadUrl("https://wap.shop.example/#/newInidle");
                    }
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public Object acquire() {
        // The untyped Pools.Pool methods delegate to the WebView versions. release casts, so a
        // non-WebView object throws ClassCastException.
        return obtainWebView();
    }

    @Nullable
    public WebView obtainWebView() {
        synchronized (lock) {
            // May return null when the pool is empty, so callers must check. Example: from a fresh
            // pool, the third take moves idleCount from 1 to 0, so three new views are created and
            // recycled, bringing it back to 3.
            WebView instance = webViews.acquire();
            idleCount--;
            if (idleCount == 0) {
                for (int i = 0; i < minSize; i++) {
                    recycleWebView(createWebView(application));
                }
            }
            return instance;
        }
    }

    @Override
    public boolean release(@NonNull Object instance) {
        return recycleWebView((WebView) instance);
    }

    public boolean recycleWebView(@NonNull WebView instance) {
        synchronized (lock) {
            idleCount++;
            // SimplePool.release returns false when all 5 slots are full, and the view is then
            // left out of the pool.
            return webViews.release(instance);
        }
    }

    @SuppressLint("SetJavascriptEnabled")
    private static WebView createWebView(Context context) {
        // Every pooled and warm-up view gets these same settings, so a change here affects all of
        // them.
        WebView webView = new WebView(context);

        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setLoadWithOverviewMode(true);


        // The app suffix is appended to the default user agent read from this view.
        webView.getSettings().setUserAgentString(buildUserAgent(webView));

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);


        settings.setSupportMultipleWindows(false);
        // 不支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);

        // Geolocation data is stored under the app's private database directory.
        settings.setGeolocationDatabasePath(webView.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        if (AppEnvironment.isDebug()) {
            // This switch is static and applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        return webView;
    }

    private static String buildUserAgent(WebView webView) {
        StringBuilder userAgent = new StringBuilder();
        // Example: version name 1.2.3, code 45 and app name App give "<default UA>
        // Platform/Android Author/Crawler vversion/1.2.3 vcode/45 vname/App".
        userAgent.append(webView.getSettings().getUserAgentString()).append(" ")
                .append(String.format("Platform/%1$s Author/%2$s v%3$s/%4$s v%5$s/%6$s v%7$s/%8$s",
                        "Android",
                        "Crawler",
                        "version", AppUtils.getAppVersionName(webView.getContext().getApplicationContext()),
                        "code", String.valueOf(AppUtils.getAppVersionCode(webView.getContext().getApplicationContext())),
                        "name", AppUtils.getAppName(webView.getContext().getApplicationContext())));
        return userAgent.toString();
    }
}
