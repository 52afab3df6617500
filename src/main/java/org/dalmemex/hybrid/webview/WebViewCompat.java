/*
 * Extends the platform WebView so that navigation, lifecycle, settings and client callbacks each
 * pass through an inner helper object before reaching the platform implementation. The public
 * overrides call the controller, lifecycle or settings wrapper, and those helpers reach the
 * platform through qualified super calls, which skips this class's own overrides. Clients set by
 * callers are wrapped in delegates, and the chrome delegate pushes page progress into an optional
 * indicator view. The class keeps a map of registered JavaScript interfaces so that duplicate
 * names are refused and every interface can be unregistered during destroy.
 */
package org.dalmemex.hybrid.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 将控制、生命周期、设置和回调交给内部包装类处理的WebView
 */

public class WebViewCompat extends WebView {
  /**
   * The wrapper that getSettings hands out; it stores no values and forwards every call to the
   * platform settings object. It is assigned in initialize, so it is null only while the
   * superclass constructor is still running.
   */
  private WebSettings settings;
  /**
   * Target of the navigation and loading overrides below; it is created once in initialize and
   * never replaced.
   */
  private WebViewController controller;
  /**
   * Target of onPause, onResume and destroy; it is created once in initialize and never replaced.
   */
  private WebViewLifeCycle lifeCycle;
  /**
   * Null until setProgressBar receives an indicator that is also a View. The chrome delegate reads
   * this field on every progress callback, so an indicator set after the client still receives
   * updates.
   */
  private ProgressIndicator progressBar;
  private WebViewClient webViewClient;
  private WebChromeClient chromeClient;

  /**
   * Maps each interface name registered through this view to its object. The keys are used to
   * refuse a second registration under the same name and to unregister every name during destroy.
   */
  private Map<String, Object> jsInterfaces = new HashMap<>();


  /**
   * Each constructor first lets the platform build itself and then calls initialize, so every
   * construction path ends with the same helper objects and the same default layout algorithm.
   */
  public WebViewCompat(Context context) {
    super(context);
    initialize(context);
  }

  public WebViewCompat(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public WebViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public WebViewCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize(context);
  }

  /**
   * Runs after the superclass constructor and the field initializers. The controller, lifecycle
   * and settings wrapper must exist before the layout call below, because that call goes through
   * the wrapper.
   */
  private void initialize(Context context) {
    controller = new WebViewControllerImpl();
    lifeCycle = new LifeCycleImpl();
    settings = new SettingsWrapper();

    // TEXT_AUTOSIZING exists from KITKAT on, so the default is applied only there. Older versions
    // keep whatever algorithm the platform sets.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }
  }

  /**
   * Accepts only indicators that are also Views; any other indicator is ignored, and the previous
   * one stays in place. A replacement first removes the old view, so at most one indicator child
   * is added at a time. Passing the same instance again removes it and adds it back, with fresh
   * full-width, wrap-height layout params.
   */
  public void setProgressBar(ProgressIndicator progressBar) {
    if(progressBar instanceof View) {
      if(this.progressBar != null) {
        removeView((View) this.progressBar);
      }
      this.progressBar = progressBar;
      this.progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      addView((View) this.progressBar);
    }
  }

  /**
   * Returns the wrapper instead of the platform object, so every caller, including this class,
   * changes settings through SettingsWrapper.
   */
  @Override
  public WebSettings getSettings() {
    return settings;
  }


  /**
   * The first object registered under a name wins. For example, registering object A as "bridge"
   * and then object B as "bridge" returns early on the second call, so the page keeps seeing A
   * until removeJavascriptInterface("bridge") is called.
   */
  @SuppressLint("JavascriptInterface")
  @Override
  public void addJavascriptInterface(Object object, String name) {
    if(jsInterfaces.containsKey(name)) {
      return;
    }
    jsInterfaces.put(name, object);
    super.addJavascriptInterface(object, name);
  }

  /**
   * Unregisters the name on the platform first and then forgets it locally, which lets the same
   * name be registered again. A name that was never registered leaves the map unchanged.
   */
  @Override
  public void removeJavascriptInterface(@NonNull String name) {
    super.removeJavascriptInterface(name);
    jsInterfaces.remove(name);
  }

  /**
   * Calls the platform removal directly instead of the override, so the map is not modified while
   * its entry set is being iterated, which would throw ConcurrentModificationException. The single
   * clear afterwards empties the map in one step.
   */
  private void removeAllJavascriptInterfaces() {
    for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
      super.removeJavascriptInterface(entry.getKey());
    }
    jsInterfaces.clear();
  }

  /**
   * Gives callers the same controller the overrides use, so calling it directly behaves the same
   * as calling the matching WebView method.
   */
  @NonNull
  public WebViewController getController() {
    return controller;
  }

  /**
   * This override and the navigation, cache and loading overrides that follow all forward to the
   * controller. The controller calls back into the platform through WebViewCompat.super, so
   * control never returns to these overrides and cannot recurse.
   */
  @Override
  public boolean canGoBack() {
    return controller.canGoBack();
  }

  @Override
  public boolean canGoForward() {
    return controller.canGoForward();
  }

  @Override
  public void clearCache(boolean includeDiskFiles) {
    controller.clearCache(includeDiskFiles);
  }

  @Override
  public void clearFormData() {
    controller.clearFormData();
  }

  @Override
  public void clearHistory() {
    controller.clearHistory();
  }

  @Override
  public void goBack() {
    controller.goBack();
  }

  /**
   * steps keeps the platform meaning: negative values move back and positive values move forward.
   * For example, -2 goes back two history entries.
   */
  @Override
  public void goBackOrForward(int steps) {
    controller.goBackOrForward(steps);
  }

  @Override
  public void goForward() {
    controller.goForward();
  }

  @Override
  public void reload() {
    controller.reload();
  }

  @Override
  public void stopLoading() {
    controller.stopLoading();
  }

  /**
   * Only this one-argument form is sent through the controller. Loading overloads that this class
   * does not override go straight to the platform.
   */
  @Override
  public void loadUrl(String url) {
    controller.loadUrl(url);
  }



  @Override
  public void loadData(String data, String mimeType, String encoding) {
    controller.loadData(data, mimeType, encoding);
  }

  /**
   * Each non-null client gets a new delegate, so progress reaches the indicator before the
   * caller's client sees it. Passing null removes the platform client, after which the indicator
   * no longer receives progress.
   */
  @Override
  public void setWebChromeClient(WebChromeClient client) {
    if(client == null) {
      super.setWebChromeClient(null);
      this.chromeClient = null;
    } else {
      super.setWebChromeClient(new WebChromeClientDelegate(client));
    }
  }

  /**
   * Non-null clients are wrapped in a delegate that forwards every callback unchanged. Null
   * removes the platform client.
   */
  @Override
  public void setWebViewClient(WebViewClient client) {
    if(client == null) {
      super.setWebViewClient(null);
      this.webViewClient = null;
    } else {
      super.setWebViewClient(new WebViewClientDelegate(client));
    }
  }

  /**
   * Exposes the same lifecycle object that onPause, onResume and destroy use, so calling it
   * directly runs the same steps, including the full teardown in onDestroy.
   */
  @NonNull
  public WebViewLifeCycle getLifeCycle(){
    return lifeCycle;
  }

  @Override
  public void onPause() {
    lifeCycle.onPause();
  }

  @Override
  public void onResume() {
    lifeCycle.onResume();
  }

  /**
   * Sends destroy through the lifecycle, which tears the view down before the platform destroy
   * runs. Code that calls destroy therefore also detaches the view and hides it.
   */
  @Override
  public void destroy() {
    lifeCycle.onDestroy();
  }





  /**
   * Reaches the platform pause, resume and destroy through WebViewCompat.super. Calling the outer
   * class's methods instead would send control back into this object without end.
   */
  private class LifeCycleImpl implements WebViewLifeCycle {
    @Override
    public void onPause() {
      WebViewCompat.super.onPause();
    }

    @Override
    public void onResume() {
      WebViewCompat.super.onResume();
    }

    /**
     * Teardown order: hide the view, stop the current load, turn off script, drop the child views,
     * detach from the parent, and only then let the platform destroy itself. That way every
     * earlier step still acts on a live view.
     */
    @Override
    public void onDestroy() {
      setVisibility(View.GONE);
      // This resolves to the outer override, so it travels through the controller to the platform
      // stopLoading.
      stopLoading();
      // Goes through the settings wrapper to the platform settings, so no page script runs during
      // the remaining teardown steps.
      settings.setJavaScriptEnabled(false);
      // Removes every child, including any indicator added by setProgressBar. The progressBar
      // field itself is left as it is.
      removeAllViews();
      ViewParent parent = getParent();
      // The detach and the interface cleanup run only when the parent is a ViewGroup. A view with
      // no such parent skips both steps and goes straight to the platform destroy.
      if(parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(WebViewCompat.this);
        removeAllJavascriptInterfaces();
      }
      // Must stay last, because the platform destroy ends the view's use and the steps above need
      // a working instance.
      WebViewCompat.super.destroy();
    }
  }

  /**
   * Every method calls the platform version through WebViewCompat.super, which skips this class's
   * overrides. Calling WebViewCompat.this.goBack, for example, would reach the controller again
   * and recurse until the stack overflows.
   */
  private class WebViewControllerImpl implements WebViewController {

    @Override
    public boolean canGoBack() {
      return WebViewCompat.super.canGoBack();
    }

    @Override
    public boolean canGoForward() {
      return WebViewCompat.super.canGoForward();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
      WebViewCompat.super.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
      WebViewCompat.super.clearFormData();
    }

    @Override
    public void clearHistory() {
      WebViewCompat.super.clearHistory();
    }

    @Override
    public void goBack() {
      WebViewCompat.super.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
      WebViewCompat.super.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
      WebViewCompat.super.goForward();
    }

    /**
     * Reload and every other call here are direct pass-throughs, so any value returned comes
     * straight from the platform.
     */
    @Override
    public void reload() {

      WebViewCompat.super.reload();
    }

    @Override
    public void stopLoading() {
      WebViewCompat.super.stopLoading();
    }

    @Override
    public void loadUrl(String url) {
      WebViewCompat.super.loadUrl(url);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
      WebViewCompat.super.loadData(data, mimeType, encoding);
    }

  }


  /**
   * Wraps the caller's chrome client. Only progress changes get extra handling; every other
   * callback, including its return value, passes to the wrapped client unchanged.
   */
  private class WebChromeClientDelegate extends WebChromeClient {
    private WebChromeClient delegate;
    public WebChromeClientDelegate(@NonNull WebChromeClient delegate) {
      this.delegate = delegate;
    }

    /**
     * The indicator is optional, so it is checked on every call. It is updated before the wrapped
     * client is told; for example, a progress value of 40 first calls setProgress(40) on the
     * indicator and then forwards 40 to the client.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      if (progressBar != null) {
        progressBar.setProgress(newProgress);
      }
      delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
      delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
      delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      delegate.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
      delegate.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onHideCustomView() {
      delegate.onHideCustomView();
    }

    /**
     * The wrapped client's return value decides whether a new window is created; nothing here
     * changes that decision.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
      delegate.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
      delegate.onCloseWindow(window);
    }

    /**
     * For the alert, confirm, prompt and before-unload dialogs, the wrapped client's boolean is
     * returned as is. That client is responsible for completing the JsResult whenever it returns
     * true.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
      return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
      return delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
      delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
      delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
      delegate.onGeolocationPermissionsHidePrompt();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
      delegate.onPermissionRequest(request);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
      delegate.onPermissionRequestCanceled(request);
    }

    /**
     * Deprecated callbacks are still forwarded, so a wrapped client that overrides them keeps the
     * same behavior through the delegate.
     */
    @Deprecated
    @Override
    public boolean onJsTimeout() {
      return delegate.onJsTimeout();
    }

    @Deprecated
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
      delegate.onConsoleMessage(message, lineNumber, sourceID);
    }


    /**
     * The result is the wrapped client's answer about whether it handled the console message.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
      return delegate.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
      return delegate.getVideoLoadingProgressView();
    }

    /**
     * The callback passes to the wrapped client untouched, so only that client ever supplies the
     * visited history.
     */
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
      delegate.getVisitedHistory(callback);
    }

    /**
     * Whether the chooser is shown, and who must invoke filePathCallback, is left entirely to the
     * wrapped client's return value.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
  }

  /**
   * Wraps the caller's view client and forwards every overridden callback to the same method on
   * it, with no extra handling. setWebViewClient passes only non-null clients here, so delegate is
   * never null.
   */
  private class WebViewClientDelegate extends WebViewClient {
    private WebViewClient delegate;

    public WebViewClientDelegate(WebViewClient delegate) {
      this.delegate = delegate;
    }

    /**
     * Each shouldOverrideUrlLoading overload forwards to the same overload on the wrapped client.
     * Whichever form that client overrides decides whether the load is taken over.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return delegate.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      delegate.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      delegate.onLoadResource(view, url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
      delegate.onPageCommitVisible(view, url);
    }

    /**
     * Returning the wrapped client's null leaves the request to the platform's normal loading. A
     * non-null response replaces the network result.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return delegate.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
      delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    /**
     * Both onReceivedError overloads forward separately, so the wrapped client sees each form that
     * the platform calls.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      delegate.onReceivedError(view, request, error);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * The handler is passed on untouched, so the wrapped client alone decides whether to proceed
     * or cancel.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      delegate.onReceivedSslError(view, handler, error);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
      delegate.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
      delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
      return delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
      delegate.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
      delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
      delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    /**
     * The wrapped client's boolean tells the platform whether the app has dealt with the lost
     * render process.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      return delegate.onRenderProcessGone(view, detail);
    }

    /**
     * threatType and the response callback pass through unchanged, so the wrapped client alone
     * chooses how to answer the hit.
     */
    @TargetApi(Build.VERSION_CODES.O_MR1)
    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
      delegate.onSafeBrowsingHit(view, request, threatType, callback);
    }
  }



  /**
   * Implements the abstract WebSettings by forwarding each call to the platform settings fetched
   * through WebViewCompat.super.getSettings(). It holds no fields, so a value set here or directly
   * on the platform object reads back the same.
   */
  private class SettingsWrapper extends WebSettings {

    @Override
    public void setSupportZoom(boolean support) {
      // The qualified super call is required here. Calling getSettings on the outer view would
      // return this wrapper and recurse without end.
      WebViewCompat.super.getSettings().setSupportZoom(support);

    }

    @Override
    public boolean supportZoom() {
      return WebViewCompat.super.getSettings().supportZoom();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
      WebViewCompat.super.getSettings().setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
      return WebViewCompat.super.getSettings().getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
      WebViewCompat.super.getSettings().setBuiltInZoomControls(enabled);
    }

    @Override
    public boolean getBuiltInZoomControls() {
      return WebViewCompat.super.getSettings().getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
      WebViewCompat.super.getSettings().setDisplayZoomControls(enabled);
    }

    @Override
    public boolean getDisplayZoomControls() {
      return WebViewCompat.super.getSettings().getDisplayZoomControls();
    }

    @Override
    public boolean getAllowFileAccess() {
      return WebViewCompat.super.getSettings().getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
      WebViewCompat.super.getSettings().setAllowContentAccess(allow);
    }

    @Override
    public boolean getAllowContentAccess() {
      return WebViewCompat.super.getSettings().getAllowContentAccess();
    }

    @Override
    public boolean getLoadWithOverviewMode() {
      return WebViewCompat.super.getSettings().getLoadWithOverviewMode();
    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {
      WebViewCompat.super.getSettings().setEnableSmoothTransition(enable);
    }

    @Override
    public boolean enableSmoothTransition() {
      return WebViewCompat.super.getSettings().enableSmoothTransition();
    }

    @Override
    public void setSaveFormData(boolean save) {
      WebViewCompat.super.getSettings().setSaveFormData(save);
    }

    @Override
    public boolean getSaveFormData() {
      return WebViewCompat.super.getSettings().getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean save) {
      WebViewCompat.super.getSettings().setSavePassword(save);
    }

    @Override
    public boolean getSavePassword() {
      return WebViewCompat.super.getSettings().getSavePassword();
    }

    @Override
    public void setTextZoom(int textZoom) {
      WebViewCompat.super.getSettings().setTextZoom(textZoom);
    }

    /**
     * Text zoom is a percentage taken straight from the platform; for example, 100 means unscaled
     * text.
     */
    @Override
    public int getTextZoom() {
      return WebViewCompat.super.getSettings().getTextZoom();
    }

    @Override
    public void setDefaultZoom(ZoomDensity zoom) {
      WebViewCompat.super.getSettings().setDefaultZoom(zoom);
    }

    @Override
    public ZoomDensity getDefaultZoom() {
      return WebViewCompat.super.getSettings().getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
      WebViewCompat.super.getSettings().setLightTouchEnabled(enabled);
    }

    @Override
    public boolean getLightTouchEnabled() {
      return WebViewCompat.super.getSettings().getLightTouchEnabled();
    }

    @Override
    public boolean getUseWideViewPort() {
      return WebViewCompat.super.getSettings().getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
      WebViewCompat.super.getSettings().setSupportMultipleWindows(support);
    }

    @Override
    public boolean supportMultipleWindows() {
      return WebViewCompat.super.getSettings().supportMultipleWindows();
    }

    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
      return WebViewCompat.super.getSettings().getLayoutAlgorithm();
    }

    @Override
    public void setStandardFontFamily(String font) {
      WebViewCompat.super.getSettings().setStandardFontFamily(font);
    }

    @Override
    public String getStandardFontFamily() {
      return WebViewCompat.super.getSettings().getStandardFontFamily();
    }

    @Override
    public void setFixedFontFamily(String font) {
      WebViewCompat.super.getSettings().setFixedFontFamily(font);
    }

    @Override
    public String getFixedFontFamily() {
      return WebViewCompat.super.getSettings().getFixedFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(String font) {
      WebViewCompat.super.getSettings().setSansSerifFontFamily(font);
    }

    @Override
    public String getSansSerifFontFamily() {
      return WebViewCompat.super.getSettings().getSansSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(String font) {
      WebViewCompat.super.getSettings().setSerifFontFamily(font);
    }

    @Override
    public String getSerifFontFamily() {
      return WebViewCompat.super.getSettings().getSerifFontFamily();
    }

    @Override
    public void setCursiveFontFamily(String font) {
      WebViewCompat.super.getSettings().setCursiveFontFamily(font);
    }

    @Override
    public String getCursiveFontFamily() {
      return WebViewCompat.super.getSettings().getCursiveFontFamily();
    }

    @Override
    public void setFantasyFontFamily(String font) {
      WebViewCompat.super.getSettings().setFantasyFontFamily(font);
    }

    @Override
    public String getFantasyFontFamily() {
      return WebViewCompat.super.getSettings().getFantasyFontFamily();
    }

    @Override
    public void setMinimumFontSize(int size) {
      WebViewCompat.super.getSettings().setMinimumFontSize(size);
    }

    @Override
    public int getMinimumFontSize() {
      return WebViewCompat.super.getSettings().getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
      WebViewCompat.super.getSettings().setMinimumLogicalFontSize(size);
    }

    @Override
    public int getMinimumLogicalFontSize() {
      return WebViewCompat.super.getSettings().getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int size) {
      WebViewCompat.super.getSettings().setDefaultFontSize(size);
    }

    @Override
    public int getDefaultFontSize() {
      return WebViewCompat.super.getSettings().getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
      WebViewCompat.super.getSettings().setDefaultFixedFontSize(size);
    }

    @Override
    public int getDefaultFixedFontSize() {
      return WebViewCompat.super.getSettings().getDefaultFixedFontSize();
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
      WebViewCompat.super.getSettings().setLoadsImagesAutomatically(flag);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
      return WebViewCompat.super.getSettings().getLoadsImagesAutomatically();
    }

    @Override
    public boolean getBlockNetworkImage() {
      return WebViewCompat.super.getSettings().getBlockNetworkImage();
    }

    @Override
    public boolean getBlockNetworkLoads() {
      return WebViewCompat.super.getSettings().getBlockNetworkLoads();
    }

    @Override
    public void setPluginState(PluginState state) {
      WebViewCompat.super.getSettings().setPluginState(state);
    }

    @Override
    public void setDatabasePath(String databasePath) {
      WebViewCompat.super.getSettings().setDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
      WebViewCompat.super.getSettings().setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
      WebViewCompat.super.getSettings().setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public boolean getDomStorageEnabled() {
      return WebViewCompat.super.getSettings().getDomStorageEnabled();
    }

    @Override
    public String getDatabasePath() {
      return WebViewCompat.super.getSettings().getDatabasePath();
    }

    @Override
    public boolean getDatabaseEnabled() {
      return WebViewCompat.super.getSettings().getDatabaseEnabled();
    }

    @Override
    public boolean getJavaScriptEnabled() {
      return WebViewCompat.super.getSettings().getJavaScriptEnabled();
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
      return WebViewCompat.super.getSettings().getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
      return WebViewCompat.super.getSettings().getAllowFileAccessFromFileURLs();
    }

    @Override
    public PluginState getPluginState() {
      return WebViewCompat.super.getSettings().getPluginState();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
      WebViewCompat.super.getSettings().setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
      return WebViewCompat.super.getSettings().getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
      WebViewCompat.super.getSettings().setDefaultTextEncodingName(encoding);
    }

    @Override
    public String getDefaultTextEncodingName() {
      return WebViewCompat.super.getSettings().getDefaultTextEncodingName();
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
      WebViewCompat.super.getSettings().setNeedInitialFocus(flag);
    }

    @Override
    public void setRenderPriority(RenderPriority priority) {
      WebViewCompat.super.getSettings().setRenderPriority(priority);
    }

    @Override
    public int getCacheMode() {
      return WebViewCompat.super.getSettings().getCacheMode();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setMixedContentMode(int mode) {
      WebViewCompat.super.getSettings().setMixedContentMode(mode);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int getMixedContentMode() {
      return WebViewCompat.super.getSettings().getMixedContentMode();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setOffscreenPreRaster(boolean enabled) {
      WebViewCompat.super.getSettings().setOffscreenPreRaster(enabled);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean getOffscreenPreRaster() {
      return WebViewCompat.super.getSettings().getOffscreenPreRaster();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void setSafeBrowsingEnabled(boolean enabled) {
      WebViewCompat.super.getSettings().setSafeBrowsingEnabled(enabled);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean getSafeBrowsingEnabled() {
      return WebViewCompat.super.getSettings().getSafeBrowsingEnabled();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void setDisabledActionModeMenuItems(int menuItems) {
      WebViewCompat.super.getSettings().setDisabledActionModeMenuItems(menuItems);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public int getDisabledActionModeMenuItems() {
      return WebViewCompat.super.getSettings().getDisabledActionModeMenuItems();
    }

    /**
     * onDestroy turns script off through this method during teardown, so the change lands on the
     * platform settings.
     */
    @Override
    public void setJavaScriptEnabled(boolean flag) {
      WebViewCompat.super.getSettings().setJavaScriptEnabled(flag);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
      WebViewCompat.super.getSettings().setAllowFileAccess(allow);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
      WebViewCompat.super.getSettings().setAllowFileAccessFromFileURLs(flag);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
      WebViewCompat.super.getSettings().setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
      WebViewCompat.super.getSettings().setAppCacheEnabled(flag);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
      WebViewCompat.super.getSettings().setAppCachePath(appCachePath);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
      WebViewCompat.super.getSettings().setGeolocationEnabled(flag);
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
      WebViewCompat.super.getSettings().setBlockNetworkImage(flag);
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
      WebViewCompat.super.getSettings().setBlockNetworkLoads(flag);
    }

    /**
     * The cache mode int passes through untouched, so it must be one of the WebSettings LOAD_*
     * constants the platform accepts.
     */
    @Override
    public void setCacheMode(int mode) {
      WebViewCompat.super.getSettings().setCacheMode(mode);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
      WebViewCompat.super.getSettings().setDatabaseEnabled(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
      WebViewCompat.super.getSettings().setDomStorageEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUseWideViewPort(boolean use) {
      WebViewCompat.super.getSettings().setUseWideViewPort(use);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setLoadWithOverviewMode(boolean overview) {
      WebViewCompat.super.getSettings().setLoadWithOverviewMode(overview);
    }

    @Override
    public String getUserAgentString() {
      return WebViewCompat.super.getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
      WebViewCompat.super.getSettings().setUserAgentString(ua);
    }

    /**
     * initialize calls this with TEXT_AUTOSIZING on KITKAT and later. A caller's later setting
     * replaces that default, because nothing here stores or reapplies it.
     */
    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
      WebViewCompat.super.getSettings().setLayoutAlgorithm(l);
    }
    // The platform's hidden settings, forwarded like the rest so the wrapper stays complete.

    public void setNavDump(boolean enabled) {
      WebViewCompat.super.getSettings().setNavDump(enabled);
    }

    public boolean getNavDump() {
      return WebViewCompat.super.getSettings().getNavDump();
    }

    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
      WebViewCompat.super.getSettings().setUseWebViewBackgroundForOverscrollBackground(view);
    }

    public boolean getUseWebViewBackgroundForOverscrollBackground() {
      return WebViewCompat.super.getSettings().getUseWebViewBackgroundForOverscrollBackground();
    }

    /**
     * Like every other method here, this only forwards. Whether the call has any effect depends on
     * the platform settings object it reaches.
     */
    public void setAcceptThirdPartyCookies(boolean accept) {
      WebViewCompat.super.getSettings().setAcceptThirdPartyCookies(accept);
    }

    public boolean getAcceptThirdPartyCookies() {
      return WebViewCompat.super.getSettings().getAcceptThirdPartyCookies();
    }

    public void setUserAgent(int ua) {
      WebViewCompat.super.getSettings().setUserAgent(ua);
    }

    public int getUserAgent() {
      return WebViewCompat.super.getSettings().getUserAgent();
    }

    public void setPluginsEnabled(boolean flag) {
      WebViewCompat.super.getSettings().setPluginsEnabled(flag);
    }

    public boolean getPluginsEnabled() {
      return WebViewCompat.super.getSettings().getPluginsEnabled();
    }

    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag) {
      WebViewCompat.super.getSettings().setVideoOverlayForEmbeddedEncryptedVideoEnabled(flag);
    }

    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
      // The result is read from the platform on every call, so it reflects changes made through
      // any path.
      return WebViewCompat.super.getSettings().getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }
  }
}
