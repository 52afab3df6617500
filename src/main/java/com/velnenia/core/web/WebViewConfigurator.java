/*
 * Applies one fixed set of settings to a WebView showing server HTML: scripts and DOM storage on,
 * the page width fitted to the view, UTF-8 as the default text encoding, and both scrollbars
 * hidden.
 */
package com.velnenia.core.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings for the WebViews that show goods descriptions (HTML given by the server).
 */
public class WebViewConfigurator {

    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
