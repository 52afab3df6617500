/*
 * Shows a web page in a WebView screen whose URL, title, full-screen flag and share data arrive as
 * Intent extras. initViews reads those extras and inflates the layout. initData then uses them to
 * set up the toolbar, WebView settings, clients and the JavaScript bridge before loading the URL,
 * so initViews must run first. The bridge, exposed to page script as "WebAppJS", lets a page open
 * native routes, show the share dialog and fetch a token. The WebViewClient keeps the bridge's
 * pageUrl current so getToken can decide by host. Back presses and the toolbar's navigate button
 * step back through page history before closing, and the activity's lifecycle calls are passed on
 * to the WebView's own lifecycle.
 */
package com.briraria.buy.module.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbemex.shop.core.utils.WebViewStatus;
import com.obbemex.shop.repository.main.LocalUserCenter;
import com.obbemex.shop.repository.net.RemoteRepositoryClient;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.uicore.WebPageViewCenter;
import com.obbemex.shop.uicore.toolbar.MenuItem;
import com.obbemex.shop.uicore.toolbar.MenuView;
import com.obbemex.shop.uicore.toolbar.UIToolbar;
import com.briraria.buy.R;
import com.briraria.android.frameworkbase.utils.AppUtil;
import com.briraria.buy.view.dialog.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.dalmemex.flight.Flight;
import org.dalmemex.hybrid.webview.JSObject;
import org.dalmemex.hybrid.webview.WebViewCompat;
import org.dalmemex.log.LogA;
import org.dalmemex.presentation.ControlActivity;

public class WebV2Activity extends ControlActivity {
    private WebViewCompat mWebView;
    private UIToolbar mToolbar;
    /**
     * Results for this request code go to the bridge's onActivityResult instead of the superclass.
     */
    private static final int REQUEST_CODE_BRIDGE = 100;

    private String url;
    private String title;

    private boolean isShare;
    private boolean isFullScreen;
    private String sharePicture;
    private String shareTitle;
    private String shareContent;
    private DefaultJavascript defaultJavascript;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        this.title = getIntent().getStringExtra("title");
        this.url = getIntent().getStringExtra("url");
        // Sharing defaults to on, but is turned off below unless both a share title and share
        // content were passed; an empty picture does not turn it off.
        this.isShare = getIntent().getBooleanExtra("isShare", true);
        this.isFullScreen = getIntent().getBooleanExtra("isFullScreen", false);
        sharePicture = getIntent().getStringExtra("sharePicture");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent)) {
            isShare = false;
        }

        setContentView(R.layout.activity_web_v2);
        mToolbar = findViewById(R.id.mToolbar);
        mWebView = findViewById(R.id.mWebView);

    }

    /**
     * Static, so the cache is cleared only on the first initData in the process, not for each
     * screen opened after it.
     */
    private static boolean isFirst = true;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // An explicit title always shows the toolbar, even when isFullScreen is set; only a null
        // title with isFullScreen hides it. Page titles later overwrite this text through
        // DefaultWebChromeClient.
        if (title != null) {
            mToolbar.setTitleText(title);
            mToolbar.setVisibility(View.VISIBLE);
        } else if (isFullScreen) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        if (isShare) {
            // The share target is the launching URL, not whatever page is shown after in-page
            // navigation.
            mToolbar.addImageMenu(R.mipmap.ic_share).setMenuId(R.id.menu_share);
            mToolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
                @Override
                public void onItemClick(MenuItem item) {
                    if (item.getMenuId() == R.id.menu_share) {
                        new DialogFactory.ShareBuilder(WebV2Activity.this)
                                .setTargetUrl(url)
                                .setImageUrl(sharePicture)
                                .setTitle(shareTitle)
                                .setContent(shareContent)
                                .show();
                    }
                }

            });
        }
        mToolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: step back in page history while possible, otherwise
                // close the screen.
                if (mWebView.getController().canGoBack()) {
                    mWebView.getController().goBack();
                } else {
                    finish();
                }
            }
        });
        mWebView.setProgressBar(new DefaultWebProgressBar(this));
        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pages are always fetched from the network, while DOM storage and the database still keep
        // their data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        // Appends app identity to the default agent, e.g. "<default agent> Platform/Android
        // Author/Crawler vversion/1.2.0 vcode/12 vname/<app name>", so pages can tell they run
        // inside this app.
        webSettings.setUserAgentString(
                String.format(
                        "%1$s Platform/Android Author/Crawler vversion/%2$s vcode/%3$s vname/%4$s",
                        webSettings.getUserAgentString(),
                        AppUtil.getVersionName(this),
                        String.valueOf(AppUtil.getVersionCode(this)),
                        AppUtil.getAppName(this)
                )
        );
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // Kept in a field so DefaultWebViewClient can update its pageUrl and onActivityResult can
        // reach it.
        defaultJavascript = new DefaultJavascript(this);
        mWebView.setWebViewClient(new DefaultWebViewClient());
        mWebView.setWebChromeClient(new DefaultWebChromeClient());
        mWebView.addJavascriptInterface(defaultJavascript, "WebAppJS");
        mWebView.getController().loadUrl(url);
        // The clear is issued after loadUrl, with true so disk files are cleared too.
        if (isFirst) {
            isFirst = false;
            mWebView.getController().clearCache(true);
        }
        LogA.d(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code falls through to the superclass.
        if (requestCode == REQUEST_CODE_BRIDGE) {
            defaultJavascript.onActivityResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.getLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.getLifeCycle().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History is cleared before the WebView's own lifecycle is told to destroy.
        mWebView.getController().clearHistory();
        mWebView.getLifeCycle().onDestroy();

    }

    @Override
    public void onBackPressed() {
        if (mWebView.getController().canGoBack()) {
            mWebView.getController().goBack();
        } else {
            super.onBackPressed();
        }

    }

    public static class DefaultJavascript implements JSObject {
        /** The host of the app's own H5 pages (see WebPageService); its API host serves pages too. */
        private static final String H5_HOST = "h5.shop.example";
        private Context context;
        // The page in the main frame, set as each page starts.
        private volatile String pageUrl;

        DefaultJavascript(Context context) {
            this.context = context;
        }

        @Override
        public void onDestroy() {

        }

        @JavascriptInterface
        @Keep
        public void goGoodsDetail(String goodsJson) {
            // The whole string argument is passed unparsed as the goodsId extra to the
            // "/goods/home" route.
            Flight.with(context)
                    .path("/goods/home")
                    .withString("goodsId", goodsJson)
                    .out();
        }

        @JavascriptInterface
        @Keep
        public void nativeRouterPage(String path) {

            // Whatever route path the page supplies is opened as given.
            Flight.with(context)
                    .path(path)
                    .out();

        }

        @JavascriptInterface
        @Keep
        public void chooseShare(String shareJson) {
            try {
                // getString throws JSONException when any of imgUrl, desc, title or link is
                // missing, so the dialog is skipped and only the stack trace is logged.
                JSONObject jsonObject = new JSONObject(shareJson);
                new DialogFactory.ShareBuilder(context)
                        .setImageUrl(jsonObject.getString("imgUrl"))
                        .setContent(jsonObject.getString("desc"))
                        .setTitle(jsonObject.getString("title"))
                        .setTargetUrl(jsonObject.getString("link"))
                        .show();
            } catch (JSONException e) {
                LogA.printStackTrace(e);
            }
        }


        @JavascriptInterface
        @Keep
        public String getToken() {
            // Only the app's own pages get the user's token; any other page gets none.
            String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            // The match is exact apart from case, so a subdomain such as a.h5.shop.example does
            // not count. A null pageUrl before any page has started, or a URL with no host, also
            // gets no token.
            boolean ownPage = host != null && (host.equalsIgnoreCase(H5_HOST)
                    || host.equalsIgnoreCase(Uri.parse(RemoteRepositoryClient.baseUrl()).getHost()));
            // Both branches go through ParamFactory.generationJson, so a foreign page still gets a
            // JSON reply, built from a null token.
            return ParamFactory.generationJson(ownPage ? LocalUserCenter.getInstance(context)
                    .getLocalUserRepository()
                    .getToken() : null);
        }

        /**
         * Called by the activity with the result code and data of REQUEST_CODE_BRIDGE results.
         */
        public void onActivityResult(int resultCode, Intent data) {

        }
    }

    public class DefaultWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // pageUrl is volatile because JavaScript interface calls such as getToken run on a
            // different thread from this UI-thread callback.
            defaultJavascript.pageUrl = url;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame network failures swap in the failure page; subresource errors and
            // non-network errors leave the current page alone.
            if (request.isForMainFrame() && WebViewStatus.isNetworkFailure(error.getErrorCode())) {
                view.loadUrl(WebPageViewCenter.getNetworkFailurePagePath());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older overload has no request to check for a frame, so it tests only the error
            // code.
            if (WebViewStatus.isNetworkFailure(errorCode)) {
                view.loadUrl(WebPageViewCenter.getNetworkFailurePagePath());
            }
        }


    }

    public class DefaultWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (mToolbar != null) {
                mToolbar.setTitleText(s);
            }

        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Only delegates to the superclass.
            super.onProgressChanged(webView, i);
        }
    }
}
