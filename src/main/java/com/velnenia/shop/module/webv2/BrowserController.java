/*
 * Wraps one pooled WebView for a screen and reports its loading state, load errors and share data
 * to a BrowserListener. The constructor takes the WebView and registers the JsBridge as
 * "WebAppJS". Share parameters the page pushes through the plugin registrar are cached per page
 * URL. Page start and finish, back navigation and getPage read that cache by URL, and prepareShare
 * reports a parameter only after its image has loaded. The static ChromeClient and ViewClient read
 * and write the controller's loadingView, loadFailed and filePathCallback fields. Call
 * attachJsBridge before the page pushes share data, and call destroy last, because it tears down
 * the WebView.
 */
package com.velnenia.shop.module.webv2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnenia.core.RequestTracker;
import com.velnenia.shop.R;
import com.velnenia.shop.module.webv2.bridge.PageProvider;
import com.velnenia.shop.module.webv2.bridge.WebResourceCache;
import com.velnenia.shop.module.webv2.model.ShareParameter;
import com.velnenia.shop.module.webv2.view.WebViewHost;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.dalmemex.flight.Flight;

public class BrowserController implements PageProvider {
    private WebView webView;
    private JsBridge jsInterface;
    private BrowserListener listener;
    private Application application;
    /**
     * Keyed by the URL webView.getUrl() returned when the page pushed its info; entries are
     * removed only by goBackPage, so pages left by forward navigation keep theirs.
     */
    private Map<String, ShareParameter> shareCache;
    /**
     * Holds the image-load subscription under the key "ShareParameter", so each new prepareShare
     * can dispose the previous one.
     */
    private RequestTracker disposables;
    private WebViewHost loadingView;
    /**
     * Set by ViewClient.showErrorPage and cleared by reload; ChromeClient reads it at progress 100
     * to decide whether the failure view stays visible.
     */
    private boolean loadFailed = false;
    private FragmentActivity activity;
    /**
     * At most one pending chooser callback; it is answered with an empty array when replaced, on a
     * non-OK result or in destroy, and then nulled so it is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Null until attachJsBridge runs; handleRequestCode and onActivityResult both check for null
     * before asking it about request codes.
     */
    private WebPluginRegistrar jsBridge;

    public void setLoadingView(WebViewHost loadingView) {
        this.loadingView = loadingView;
    }

    public BrowserController(@NonNull FragmentActivity activity, @NonNull BrowserListener listener) {
        this.disposables = new RequestTracker();
        this.webView = WebViewPool.getInstance(activity).obtainWebView();
        this.application = (Application) activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.shareCache = new ConcurrentHashMap<>(10);
        this.jsInterface = new JsBridge(webView);
        // The same name is passed to removeJavascriptInterface in destroy, so the two must stay
        // equal.
        this.webView.addJavascriptInterface(jsInterface, "WebAppJS");
    }

    public WebView getWebView() {
        return webView;
    }

    public void attachJsBridge(FragmentActivity activity) {
        this.jsBridge = new WebPluginRegistrar(jsInterface) {
            @Override
            protected void onPageInfoChanged(ShareParameter shareParameter) {
                // Remember the share parameter of the current page and prepare it for sharing
                if (shareParameter.isShare() && webView.getUrl() != null) {
                    // Pages whose parameter has isShare false, or that have no URL yet, are not
                    // cached, so any older entry for that URL stays in place.
                    shareCache.put(webView.getUrl(), shareParameter);
                    prepareShare(shareParameter);
                }
            }
        };
        jsBridge.installPlugins(activity);
    }

    public void reload() {
        // The failure flag is cleared and a blank placeholder shown; ChromeClient hides the
        // placeholder once progress reaches 100.
        loadFailed = false;
        if (loadingView != null) {
            loadingView.setShowFailurePageView(false);
            loadingView.setShowBlankView(true);
        }
        this.webView.reload();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Returns true only if the previous history entry exists and is not about:blank. Example:
     * history [about:blank, A, B] at index 2 gives entry 1, A, so true; at index 1 it gives entry
     * 0, about:blank, so false.
     */
    public boolean canGoBackInPage() {
        if (webView.canGoBack()) {
            WebBackForwardList list = webView.copyBackForwardList();
            if (list != null) {
                if (list.getSize() == 0) return false;
                WebHistoryItem lastHistoryItem = list.getItemAtIndex(list.getCurrentIndex() - 1);
                if (lastHistoryItem != null) {
                    String lastUrl = lastHistoryItem.getUrl();
                    if (TextUtils.equals(lastUrl, "about:blank")) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void goBackPage() {
        if (canGoBackInPage()) {
            String currentUrl = webView.getUrl();
            // The entry of the page being left is dropped, so if that URL is loaded again its page
            // must push its info again.
            shareCache.remove(currentUrl);
            WebBackForwardList list = webView.copyBackForwardList();
            if (list != null) {
                if (list.getSize() == 0) return;
                WebHistoryItem lastHistoryItem = list.getItemAtIndex(list.getCurrentIndex() - 1);
                if (lastHistoryItem != null) {
                    String url = lastHistoryItem.getUrl();
                    // The target URL is read from history before goBack. If nothing is cached for
                    // it, prepareShare receives null: the listener gets null, and the image load
                    // ends in its catch without a value.
                    webView.goBack();
                    prepareShare(shareCache.get(url));
                }
            }
        }
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    @Override
    public synchronized ShareParameter getPage() {
        String currentUrl = getCurrentUrl();
        if (currentUrl == null) return null;
        return shareCache.get(currentUrl);
    }

    public boolean handleRequestCode(int requestCode) {
        if (jsBridge != null && jsBridge.isPluginRequestCode(requestCode)) {
            return true;
        }
        // 3 is the request code of the file chooser's media pick
        return requestCode == 3;
    }

    /**
     * Cancels any earlier image load and clears the listener with null first. If the image fails
     * or takes longer than 500 ms, the listener is left with null for this page.
     */
    private void prepareShare(ShareParameter shareParameter) {
        disposables.dispose("ShareParameter");
        listener.onShareParameterChanged(null);
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) {
                try {
                    final com.bumptech.glide.request.FutureTarget<Bitmap> future = com.bumptech.glide.Glide.with(application)
                            .asBitmap()
                            .load(shareParameter.getImgUrl())
                            .submit();

                    // isDisposed mirrors the Glide future's cancelled state.
                    emitter.setDisposable(new io.reactivex.disposables.Disposable() {
                        @Override
                        public boolean isDisposed() {
                            return future.isCancelled();
                        }

                        @Override
                        public void dispose() {

                        }
                    });
                    // Blocks the io thread for up to 500 ms; a timeout, a load failure or any
                    // other exception lands in the catch, which completes the stream without a
                    // value.
                    Bitmap bitmap = future.get(500, TimeUnit.MILLISECONDS);
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onComplete();
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Bitmap value) {
                        onBitmapLoaded(value);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Registering under the shared key lets the next prepareShare dispose this
                        // subscription before starting its own.
                        disposables.add("ShareParameter", d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // The bitmap only signals that loading succeeded; the listener receives the
                    // share parameter captured by prepareShare.
                    void onBitmapLoaded(Bitmap bitmap) {
                        listener.onShareParameterChanged(shareParameter);
                    }


                });
    }

    /**
     * Returns true when the result belongs here. Plugin codes go to the registrar; code 3 expects
     * a "mediaList" string list extra of file paths and uses only the first.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (jsBridge != null && jsBridge.isPluginRequestCode(requestCode)) {
            return jsBridge.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3) {
            if (filePathCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    List<String> mediaList = data.getStringArrayListExtra("mediaList");
                    if (org.utils.base.collection.CollectionUtils.size(mediaList) != 0) {
                        try {
                            File image = new File(mediaList.get(0));
                            Uri uri = null;
                            // From API 24 on, a content URI is built through FileProvider, whose
                            // authority (package name plus ".fileProvider") must match a provider
                            // the app declares; older versions pass a file URI.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileProvider", image);
                            } else uri = Uri.fromFile(image);
                            filePathCallback.onReceiveValue(new Uri[]{uri});
                        } catch (Exception e) {
                            // getUriForFile throws when the file lies outside the provider's
                            // configured paths; the page then receives an empty selection.
                            filePathCallback.onReceiveValue(new Uri[0]);
                        }
                    } else {
                        filePathCallback.onReceiveValue(new Uri[0]);
                    }
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                }
            }
            // Cleared whatever the outcome, so the next chooser request starts without a stale
            // callback.
            filePathCallback = null;
            return true;
        } else return false;
    }

    public void destroy() {
        // A pending chooser is answered first so the page is not left waiting on it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[0]);
            filePathCallback = null;
        }
        webView.setVisibility(View.GONE);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.removeAllViews();

        // The WebView is detached from its parent before destroy, which Android requires for a
        // clean teardown.
        ViewParent viewParent = webView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(webView);
        }
        this.jsInterface.clearHandlers();
        webView.removeJavascriptInterface("WebAppJS");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);

        webView.destroy();
    }


    /**
     * Maps load progress onto the loading view. Example: an error at progress 40 shows the failure
     * view, the update at 60 replaces it with the blank view, and at 100 the blank view hides and
     * the failure view returns because loadFailed is set.
     */
    public static class ChromeClient extends WebChromeClient {
        private BrowserController controller;

        public ChromeClient(BrowserController controller) {
            this.controller = controller;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (controller.loadingView != null) {
                controller.loadingView.onProgressChanged(newProgress);
                if (newProgress < 100) {
                    controller.loadingView.setShowBlankView(true);
                    controller.loadingView.setShowFailurePageView(false);
                } else {
                    controller.loadingView.setShowBlankView(false);
                    if (controller.loadFailed) {
                        controller.loadingView.setShowFailurePageView(true);
                    }
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // No dialog is shown: the alert message goes to onUrlChanged and the result is
            // confirmed at once so the script continues.
            controller.listener.onUrlChanged(message);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The page waits for the user's answer: OK confirms, Cancel or closing the dialog cancels
            new AlertDialog.Builder(controller.activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.dialog_positive_text_default, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(R.string.dialog_negative_text_default, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .show();
            // Returning true tells the WebView this client answers the result, which must happen
            // exactly once, through a button or by cancelling the dialog.
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The prompt is confirmed without showing any dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier pending callback is answered with an empty array before it is replaced.
            if (controller.filePathCallback != null) {
                controller.filePathCallback.onReceiveValue(new Uri[0]);
                controller.filePathCallback = null;
            }
            Intent intent = fileChooserParams.createIntent();
            String type = intent.getType();
            // Only image types go to the media picker. For other types the method returns false
            // and the callback is not kept.
            if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                controller.filePathCallback = filePathCallback;
                // The picker is limited to one image, with preview and without crop or edit; its
                // result returns through onActivityResult with code 3.
                Flight.from(controller.activity)
                        .path("function/mediapick")
                        .with("maxSelectNumber", 1)
                        .with("enablePreview", true)
                        .with("enableCrop", false)
                        .with("enableEdit", false)
                        .callbackCode(3)
                        .requestCode(3)
                        .start();
                return true;
            }
            return false;
        }
    }

    /**
     * Reports the cached share parameter when a page starts and finishes, turns network errors
     * into the failure view, and routes resource requests through WebResourceCache.
     */
    public static class ViewClient extends WebViewClient {
        private BrowserController controller;

        public ViewClient(@NonNull BrowserController controller) {
            this.controller = controller;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (controller != null) {
                controller.listener.onShareParameterChanged(controller.shareCache.get(url));
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // Only main-frame requests with a network error code count; failed subresources such
            // as images leave the page showing.
            if (request.isForMainFrame() && isNetworkError(error.getErrorCode())) showErrorPage(view, request.getUrl().toString());

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // The older callback has no frame information, so any network error it reports is
            // treated as a page failure.
            if (isNetworkError(errorCode)) showErrorPage(view, failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            controller.listener.onShareParameterChanged(controller.shareCache.get(url));
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Both overloads ask the shared WebResourceCache for a response; the String form
            // serves older WebView versions.
            return WebResourceCache.getInstance(view.getContext()).intercept(request);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return WebResourceCache.getInstance(view.getContext()).intercept(url);
        }

        private void showErrorPage(WebView view, String url) {
            // The flag is set before the views change so ChromeClient keeps the failure view at
            // progress 100.
            controller.loadFailed = true;
            if (controller.loadingView != null) {
                controller.loadingView.setShowFailurePageView(true);
                controller.loadingView.setShowBlankView(false);
            }
            view.stopLoading();
            controller.listener.onLoadError(view, url);

        }
    }

    /**
     * Only connection, host lookup, bad URL and timeout codes count; other codes, such as SSL or
     * file errors, do not show the failure page.
     */
    private static boolean isNetworkError(int errorCode) {

        if (errorCode == WebViewClient.ERROR_CONNECT ||
                errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                errorCode == WebViewClient.ERROR_BAD_URL ||
                errorCode == WebViewClient.ERROR_TIMEOUT) {
            return true;
        }
        return false;

    }


    public interface BrowserListener {
        void onLoadError(WebView view, String url);

        /**
         * Receives null when the current page has nothing to share or its image has not loaded
         * yet.
         */
        void onShareParameterChanged(@Nullable ShareParameter shareParameter);

        void onUrlChanged(String url);
    }
}
