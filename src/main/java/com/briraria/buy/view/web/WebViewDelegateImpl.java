package com.briraria.buy.view.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbemex.shop.core.utils.WebViewStatus;
import com.obbemex.shop.uicore.WebPageViewCenter;
import com.briraria.android.frameworkbase.utils.AppUtil;

import org.dalmemex.flight.Flight;

/**
 * Wraps one WebView for an Activity or Fragment host. It applies settings, exposes a single script
 * object and routes page callbacks back to the host. Call configWebView first, because it stores
 * the mode that decides whether the default clients are installed or the caller's clients are
 * accepted. The default chrome client opens a file picker with request code 1000 and keeps its
 * callback, and onActivityResult returns the chosen Uri to it; other request codes go to the
 * script object. onDestroy releases the script object and the WebView, and the delegate must not
 * be used after that.
 */
public final class WebViewDelegateImpl implements WebViewDelegate {
    private Object host;
    private WebView mWebView;
    /**
     * -1 matches neither WebViewConfig type, so until configWebView runs both client setter
     * methods do nothing.
     */
    private int type = -1;
    /**
     * Pending file chooser callback, set in onShowFileChooser and answered in onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallbackV21;
    private ValueCallback<Uri> mUploadMessageV19;
    private WebJavascript javascript;

    public WebViewDelegateImpl(Activity activity,WebView webView) {
        mWebView = webView;
        host = (activity);
    }

    public WebViewDelegateImpl(Fragment fragment,WebView webView) {
        mWebView = webView;
        host = (fragment);
    }

    @Override
    public void configWebView(int type) {
        this.type = type;
        WebSettings webSettings  = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setGeolocationEnabled(true);// 使用定位
        webSettings.setBlockNetworkImage(false);// 是否阻止加载图片
        webSettings.setSupportZoom(true); // 是否可以支持缩放
        webSettings.setUseWideViewPort(true);// 是否使用广角模式
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        webSettings.setAppCacheEnabled(true); // 设置缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式 
        webSettings.setDatabaseEnabled(true);
        // The new user agent is the WebView's own string followed by tokens for the app's version
        // name, version code and app name, all read through the host's Context.
        webSettings.setUserAgentString(String.format("%1$s Platform/Android Author/Crawler vversion/%2$s vcode/%3$s vname/%4$s",webSettings.getUserAgentString(),AppUtil.getVersionName(getContext()),String.valueOf(AppUtil.getVersionCode(getContext())),AppUtil.getAppName(getContext())));
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // Only the default mode installs the built-in clients. TYPE_CLIENT_SELF leaves the clients
        // to setWebChromeClient and setWebViewClient.
        if(type == WebViewConfig.TYPE_DEFAULT) {
            mWebView.setWebChromeClient(new DefaultWebChromeClient());
            mWebView.setWebViewClient(new DefaultWebViewClient());
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(WebJavascript javascript) {
        // Only the first object is registered, and later calls are ignored even if they use a
        // different name.
        if(this.javascript == null) {
            this.javascript = javascript;
            mWebView.addJavascriptInterface(javascript,javascript.getName());
            // Gives the script object access to the host and to call through this delegate.
            this.javascript.jsBridge = new JSBridgeImpl(host,this);
        }
    }

    /**
     * Unlike JSBridgeImpl, this accepts any Context host, not only an Activity.
     */
    private Context getContext() {
        if(host instanceof Context) {
            return (Context) host;
        }else if(host instanceof Fragment) {
            return (((Fragment) host).getContext());
        }
        return null;
    }

    /**
     * Builds a javascript: URL in which every argument becomes a single-quoted string. For
     * example, call("show","a","b") loads javascript:show('a','b'), and call("init") loads
     * javascript:init().
     */
    @Override
    public final void call(String functionName, String... arguments) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:").append(functionName).append("(");
        if(arguments!=null && arguments.length>0) {
            for (String p : arguments) {
                // escape so an argument cannot break out of its quoted literal
                String escaped = p == null ? null : p.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the backslash added in
                // front of a quote is not doubled again: it's becomes 'it\'s'.
                sb.append("'").append(escaped).append("'").append(",");
            }
        }
        // Each argument leaves a trailing comma, which is replaced by the closing parenthesis.
        // With no arguments the string ends in "(" and a parenthesis is appended instead.
        if(sb.lastIndexOf(",") == sb.length()-1) {
            sb.replace(sb.length()-1,sb.length(),")");
        }else {
            sb.append(")");
        }
        mWebView.loadUrl(sb.toString());
    }


    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void loadData(String data) {
        // The data is loaded as UTF-8 HTML, with null for both the base URL and the history URL.
        mWebView.loadDataWithBaseURL(null,data,"text/html","UTF-8",null);//这种写法可以正确解码
    }


    /**
     * Used by the file chooser. It does nothing for a host that is neither an Activity nor a
     * Fragment.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if(host instanceof Activity ) {
            ((Activity)host).startActivityForResult(intent,requestCode);
        }else if(host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent,requestCode);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Ignored unless configWebView was called with TYPE_CLIENT_SELF, so the default clients
        // are never replaced; the same rule holds in setWebViewClient.
        if(type==WebViewConfig.TYPE_CLIENT_SELF) {
            mWebView.setWebChromeClient(client);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if(type==WebViewConfig.TYPE_CLIENT_SELF) {
            mWebView.setWebViewClient(client);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the bridge stops the script object from reaching this delegate or its host.
        if(javascript!=null) {
            javascript.onDestroy();
            javascript.jsBridge = null;
        }
        if(mWebView!=null) {
            // Child views are removed and the view is hidden before destroy. Any Throwable from
            // hiding or destroying is caught so teardown continues, and the field is set to null
            // either way.
            mWebView.removeAllViews();
            try {
                mWebView.setVisibility(View.GONE);
                if(mWebView!=null) mWebView.destroy();
            }catch (Throwable e) {
            }
            mWebView = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code that onShowFileChooser uses for the file picker.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // On Lollipop and newer, the picked Uri is wrapped in a one-element array for the
                // Uri[] callback. Older versions use the single-Uri callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri[] results = new Uri[1];
                    Uri uri = data.getData();
                    results[0] = uri;
                    if (mFilePathCallbackV21 != null) {
                        mFilePathCallbackV21.onReceiveValue(results);
                    }
                } else {
                    Uri result = data.getData();
                    if (mUploadMessageV19 != null) {
                        mUploadMessageV19.onReceiveValue(result);
                    }
                }

            } else {
                // Any result other than OK answers both pending callbacks with null, so the
                // chooser request still gets a reply.
                if (mFilePathCallbackV21 != null) {
                    // Clear the WebView's file path callback
                    mFilePathCallbackV21.onReceiveValue(null);
                }
                if (mUploadMessageV19 != null) {
                    mUploadMessageV19.onReceiveValue(null);
                }
            }
        }else {
            // Every other request code belongs to the script object, if one was added.
            if(javascript!=null) {
                javascript.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if(javascript!=null) {
            javascript.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Installed only in TYPE_DEFAULT mode.
     */
    private class DefaultWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Answers such a request at once with null, so no file is chosen on this path.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMsg.onReceiveValue(null);
        }


        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept for onActivityResult, which completes it with the picked Uri or
            // with null. Returning true tells the WebView that the chooser is being handled.
            mFilePathCallbackV21 = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), 1000);
            return true;
        }
    }

    private class DefaultWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors that WebViewStatus treats as network failures swap in the
            // network failure page; errors for subresources are ignored.
            if (request.isForMainFrame() && WebViewStatus.isNetworkFailure(error.getErrorCode())) {
                view.loadUrl(WebPageViewCenter.getNetworkFailurePagePath());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older callback has no frame information, so any error of that kind redirects
            // the page.
            if (WebViewStatus.isNetworkFailure(errorCode)) {
                view.loadUrl(WebPageViewCenter.getNetworkFailurePagePath());
            }
        }

        /**
         * Before Lollipop, tel: links go through Flight to the dial path with the text after
         * "tel:", so tel:123 becomes /system/dial?tel=123. Returning true stops the WebView from
         * loading the link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (url.startsWith("tel:")) {
                    Flight.with(getContext())
                            .path(String.format("/system/dial?tel=%s", url.substring(4, url.length())))
                            .out();
                    return true;
                }
            }
            return false;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Applies the same tel: routing for the request-based callback. Other URLs return
            // false, so the WebView loads them itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (url.startsWith("tel:")) {
                    Flight.with(getContext())
                            .path(String.format("/system/dial?tel=%s", url.substring(4, url.length())))
                            .out();
                    return true;
                }
            }
            return false;

        }
    }


}
