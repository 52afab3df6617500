/*
 * These are the events a hybrid page raises toward its host: title, progress, script dialogs,
 * errors, navigation and resource loading. Each method mirrors a platform WebViewClient or
 * WebChromeClient callback, and its return value decides what the WebView does next.
 */
package org.dalmemex.hybrid.webview;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * The page events of a hybrid web view, each given with the view's controller instead of the raw
 * WebView; the boolean and response results go back to the WebView unchanged.
 */
public interface WebViewCallback {
    void onReceivedTitle(WebViewController controller, String title);

    /**
     * Returning true means the host owns the chooser and must later answer filePathCallback, with
     * null to cancel.
     */
    boolean onShowFileChooser(WebViewController controller, ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * Unlike the other events, this one gets no controller, only the new progress value.
     */
    void onProgressChanged(int newProgress);

    /**
     * Returning true means the host shows the dialog itself and must confirm or cancel the
     * JsResult.
     */
    boolean onJsAlert(WebViewController controller, String url, String message, JsResult result);

    boolean onJsConfirm(WebViewController controller, String url, String message, JsResult result);

    boolean onJsPrompt(WebViewController controller, String url, String message, String defaultValue,
                       JsPromptResult result);

    void onReceivedError(WebViewController controller, int errorCode, String description, String failingUrl);

    /**
     * This is the second error form. The one above gets a code and the failing URL, while this one
     * gets the request and error objects.
     */
    void onReceivedError(WebViewController controller, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError(WebViewController controller, WebResourceRequest request,
                             WebResourceResponse errorResponse);

    void onReceivedSslError(WebViewController controller, SslErrorHandler handler, SslError error);

    /**
     * Returning true keeps the WebView from loading the URL, leaving the navigation to the host.
     */
    boolean shouldOverrideUrlLoading(WebViewController controller, String url);

    boolean shouldOverrideUrlLoading(WebViewController controller, WebResourceRequest request);

    /**
     * Returning null lets the WebView fetch the resource itself, and a returned response is used
     * instead.
     */
    WebResourceResponse shouldInterceptRequest(WebViewController controller, String url);

    WebResourceResponse shouldInterceptRequest(WebViewController controller, WebResourceRequest request);
}
