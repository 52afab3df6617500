/*
 * Wraps a WebViewCompat for one screen. init applies the shared settings, adds a progress bar and
 * exposes the JsBridge to pages as WebAppJS; setWebChromeClient routes a page's file input through
 * the Host with a fixed request code. The pending file callback is the shared state: it is set
 * only after the chooser starts, answered by handleActivityResult, and answered with null when a
 * new chooser replaces it or the helper is destroyed. The screen must forward its activity results
 * to handleActivityResult and call destroy when done.
 */
package com.velnenia.shop.module.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnenia.core.host.Host;
import com.velnenia.core.web.WebViewConfigurator;

import org.dalmemex.hybrid.webview.WebViewCompat;
import org.dalmemex.log.Logger;

/**
 * Sets up a screen's web view: settings, progress bar, the page bridge (WebAppJS), and file
 * choosing through the host screen.
 */
public class WebViewHelper {
    private static final int REQUEST_FILE_CHOOSER = 3;
    public final JsBridge bridge;
    private final Context context;
    private final WebViewCompat webView;
    private final Host host;
    private ValueCallback<Uri[]> filePathCallback;

    public WebViewHelper(Context context, WebViewCompat webView, Host host) {
        this.context = context;
        this.webView = webView;
        this.host = host;
        this.bridge = new JsBridge(webView);
    }

    public static void log(String message) {
        Logger.log(message);
    }

    public void init() {
        WebViewConfigurator.configure(webView);
        webView.setProgressBar(new DefaultWebProgressBar(context));
        // Pages see the bridge as window.WebAppJS; the interface appears on page loads after this
        // call, so init comes before loadUrl.
        webView.addJavascriptInterface(bridge, "WebAppJS");
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * client gets the title and progress; a page's file input opens the chooser from the host.
     */
    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress and title are forwarded to client; its other callbacks are never called.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A callback still pending from an earlier chooser is answered with null first, so
                // no page input is left waiting.
                cancelFileChooser();
                try {
                    host.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    // When no app can pick files, returning false tells the WebView the chooser
                    // was not shown, and the callback is not kept.
                    return false;
                }
                filePathCallback = callback;
                return true;
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Errors of the connection (not of the page) that show the failure page.
     */
    public boolean isFailureError(int errorCode) {
        return errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_BAD_URL
                || errorCode == WebViewClient.ERROR_TIMEOUT;
    }

    /**
     * Takes the file chooser's result; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The fixed request code separates this result from the screen's other results, so callers
        // can pass on every result they receive.
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return false;
        }
        if (filePathCallback != null) {
            // parseResult gives null for a cancelled pick, which the page sees as no file chosen.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
        // True even with no callback waiting, since the request code was this helper's.
        return true;
    }

    public void destroy() {
        cancelFileChooser();
        bridge.clearHandlers();
        webView.destroy();
    }

    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
