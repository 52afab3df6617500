/*
 * Wraps an Android WebView in a FrameLayout so that callers drive it through three narrow
 * interfaces instead of the WebView itself: a controller for navigation and loading, a life-cycle
 * object for pause, resume and teardown, and a settings object. Every constructor builds the
 * WebView, these wrappers and two inner clients, so all of them exist before any public method can
 * run. Page events flow from the WebView into the inner ChromeClient and ViewClient. Those clients
 * forward the events to one optional WebViewCallback and pass the controller in place of the raw
 * WebView. Without a callback, the title, dialog, file chooser, URL-loading and interception
 * events fall back to the platform defaults, while error events are dropped. An optional progress
 * indicator sits above the WebView and receives each progress change.
 */
package org.dalmemex.hybrid.webview;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Children of this frame stack in the order they are added, so the WebView added during
 * construction lies under any progress indicator attached later.
 */
@Deprecated
public class HybridWebView extends FrameLayout {
    private WebView webView;
    private ProgressIndicator progressBar;
    /**
     * Height in pixels given to the indicator's layout params. It is read when an indicator is
     * attached and is pushed to the current indicator by setProgressHeight.
     */
    private int progressHeight = 8;
    /**
     * Single receiver of forwarded page events. When it is null, the inner clients use the
     * platform default wherever they have one.
     */
    private WebViewCallback webClient;
    private WebViewController controller;
    private WebViewLifeCycle lifeCycle;
    /**
     * Bridges keyed by interface name. May be null, and every use checks for that first.
     */
    private Map<String, JavascriptBridge> javascriptInterfaces;
    private WebViewSettings webViewSettings;

    public HybridWebView(@NonNull Context context) {
        super(context);
        initWebView(context);
    }

    public HybridWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public HybridWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    /**
     * Runs once per instance from every constructor, so webView, the settings wrapper and both
     * clients are set before any public method is reachable.
     */
    private void initWebView(Context context) {
        this.lifeCycle = new LifeCycleImpl();
        this.controller = new ControllerImpl();
        // The WebView is built from the context that inflated this frame, so it can show dialogs
        // and popups in that window.
        this.webView = new WebView(context);
        // The wrapper holds the WebSettings of this particular WebView, so its changes act on this
        // instance alone.
        this.webViewSettings = new WebSettingsImpl(this.webView.getSettings());
        this.webView.setWebViewClient(new ViewClient());
        this.webView.setWebChromeClient(new ChromeClient());

        // Filling both dimensions makes the WebView cover the whole frame, and an indicator added
        // afterwards is drawn over it.
        addView(this.webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Accepts only indicators that are also Views; any other indicator is ignored and the current
     * one stays. A replacement first removes the old view, then gets full width and the stored
     * progressHeight. Example: with the default height of 8, a new bar is laid out MATCH_PARENT by
     * 8 pixels at the top of the frame, over the page.
     */
    public void setProgressBar(ProgressIndicator indicator) {
        if (indicator instanceof View) {
            if (progressBar != null) {
                removeView(((View) progressBar));
            }
            this.progressBar = indicator;
            progressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight));
            addView((View) progressBar);
        }
    }

    /**
     * Stores the height for indicators attached later and applies it to the current one. The cast
     * to View holds because setProgressBar only stores Views. Existing params keep their width and
     * other fields, and fresh full-width params are built only when the view has none. Example:
     * calling this with 4 on a bar laid out at 8 changes only its height to 4.
     */
    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
        if (progressBar != null) {
            ViewGroup.LayoutParams layoutParams = ((View) progressBar).getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = progressHeight;
                progressBar.setLayoutParams(layoutParams);
            } else {
                progressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight));
            }
        }
    }

    public WebViewLifeCycle getLifeCycle() {
        return lifeCycle;
    }

    public WebViewController getController() {
        return controller;
    }

    public WebViewSettings getWebViewSettings() {
        return webViewSettings;
    }

    /**
     * Releases the stored bridge and drops its entry when one exists under that name. The name is
     * then unregistered from the WebView in every case, even when the map held no entry for it.
     */
    public void removeJavascriptInterface(String name) {
        if (javascriptInterfaces != null) {
            JavascriptBridge bridge = javascriptInterfaces.get(name);
            if (bridge != null) {
                bridge.release();
                javascriptInterfaces.remove(name);
            }
        }
        webView.removeJavascriptInterface(name);
    }


    /**
     * Replaces any earlier callback, and passing null restores the default handling in the inner
     * clients. The clients read the field on each event, so the change applies from the next event
     * on.
     */
    public void setWebClient(WebViewCallback client) {
        this.webClient = client;
    }

    private static class WebSettingsImpl implements WebViewSettings {
        private WebSettings settings;

        private WebSettingsImpl(WebSettings settings) {
            this.settings = settings;
        }

        @Override
        public void setJavaScriptEnabled(boolean enabled) {
            settings.setJavaScriptEnabled(enabled);
        }
    }

    /**
     * Forwards browser-chrome events to webClient with the controller in place of the WebView.
     * When a callback exists, its return value alone decides whether the dialog or chooser was
     * handled, and super runs only when there is no callback.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String originTitle) {
            if (webClient != null) {
                webClient.onReceivedTitle(controller, originTitle);
            } else {
                super.onReceivedTitle(view, originTitle);
            }
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (webClient != null) {
                return webClient.onShowFileChooser(controller, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        /**
         * Unlike the other events, progress goes to both the callback and the indicator, and each
         * of them is optional. newProgress is the platform's load percentage from 0 to 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webClient != null) {
                webClient.onProgressChanged(newProgress);
            }
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (webClient != null) {
                return webClient.onJsAlert(controller, url, message, result);
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (webClient != null) {
                return webClient.onJsConfirm(controller, url, message, result);
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (webClient != null) {
                return webClient.onJsPrompt(controller, url, message, defaultValue, result);
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Forwards loading and error events to webClient. The error callbacks reach only webClient and
     * do nothing without it, while the URL and request hooks fall back to the platform defaults.
     */
    private class ViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (webClient != null) {
                webClient.onReceivedError(controller, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (webClient != null) {
                webClient.onReceivedError(controller, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (webClient != null) {
                webClient.onReceivedHttpError(controller, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (webClient != null) {
                webClient.onReceivedSslError(controller, handler, error);
            }
        }

        /**
         * The callback's boolean is passed back as is, and true tells the WebView that the host
         * has handled the URL and it must not load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webClient != null) {
                return webClient.shouldOverrideUrlLoading(controller, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (webClient != null) {
                return webClient.shouldOverrideUrlLoading(controller, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * The WebView calls this off the UI thread. A null result lets the WebView fetch the
         * resource itself, while a response returned by the callback is served in its place.
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (webClient != null) {
                return webClient.shouldInterceptRequest(controller, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (webClient != null) {
                return webClient.shouldInterceptRequest(controller, request);
            }
            return super.shouldInterceptRequest(view, request);
        }
    }


    /**
     * Passes host life-cycle events to the WebView: pause and resume suspend and restart its
     * processing, and destroy tears it down.
     */
    private class LifeCycleImpl implements WebViewLifeCycle {

        @Override
        public void onPause() {
            if (webView != null) {
                webView.onPause();
            }
        }

        @Override
        public void onResume() {
            if (webView != null) {
                webView.onResume();
            }
        }

        /**
         * The WebView is detached from this frame first and its bridges are released. Loading is
         * then stopped and JavaScript turned off, and destroy comes last because the WebView
         * cannot be used after it.
         */
        @Override
        public void onDestroy() {
            if (webView != null) {
                removeView(webView);
                if (javascriptInterfaces != null) {
                    for (Map.Entry<String, JavascriptBridge> entry : javascriptInterfaces.entrySet()) {
                        removeJavascriptInterface(entry.getKey());
                    }
                    javascriptInterfaces.clear();
                }
                webView.setVisibility(GONE);
                webView.stopLoading();
                webViewSettings.setJavaScriptEnabled(false);
                webView.removeAllViews();
                webView.destroy();

            }
        }

    }

    /**
     * Controller handed to webClient with every forwarded event, so callbacks can navigate without
     * reaching the WebView. Each call checks webView for null and then does nothing, or answers
     * false, when it is missing.
     */
    private class ControllerImpl implements WebViewController {


        @Override
        public void loadUrl(String url) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

        @Override
        public void reload() {
            if (webView != null) {
                webView.reload();
            }
        }

        @Override
        public void stopLoading() {
            if (webView != null) {
                webView.stopLoading();
            }
        }

        @Override
        public boolean canGoBack() {
            return webView != null && webView.canGoBack();
        }

        @Override
        public void goBack() {
            if (webView != null) {
                webView.goBack();
            }
        }

        @Override
        public boolean canGoForward() {
            return webView != null && webView.canGoForward();
        }

        @Override
        public void goForward() {
            if (webView != null) {
                webView.goForward();
            }
        }

        @Override
        public void clearHistory() {
            if (webView != null) {
                webView.clearHistory();
            }
        }

        @Override
        public void clearCache(boolean includeDiskFiles) {
            if (webView != null) {
                webView.clearCache(includeDiskFiles);
            }
        }

        @Override
        public void clearFormData() {
            if (webView != null) {
                webView.clearFormData();
            }
        }

        /**
         * Negative steps move back through history and positive steps move forward.
         */
        @Override
        public void goBackOrForward(int steps) {
            if (webView != null) {
                webView.goBackOrForward(steps);
            }
        }

        @Override
        public void loadData(String data, String mimeType, String encoding) {
            if (webView != null) {
                webView.loadData(data, mimeType, encoding);
            }
        }

        public void onProgressUpdate(int progress) {
        }

        public void onPageEvent(String event, String response, String pageEventName) {
        }

        public void onPageReady() {

        }
    }


}
