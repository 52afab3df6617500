/*
 * Shows a product's HTML description, passed in the "detail" argument, inside a WebView. onCreate
 * reads the markup, onViewCreated configures the WebView and loads the markup directly without a
 * base URL, and onDestroyView tears the WebView down and drops the reference to it.
 */
package com.briraria.buy.module.goods.commom;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.android.frameworkbase.utils.AppUtil;

import org.dalmemex.log.LogA;

public class GoodsContentDetailFragment extends BaseV2Fragment {

    private WebView mWebView;
    private String detail;

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_nestscroll_webview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been created with an arguments bundle, because a null
        // getArguments() throws here.
        detail = getArguments().getString("detail");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        this.mWebView = (WebView) findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用javascript
        webSettings.setAllowFileAccess(true);

        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setBlockNetworkImage(false);//不阻止网络图片
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

        webSettings.setDatabaseEnabled(true);

        // Appends the app's version name, version code and app name to the WebView's default user
        // agent.
        webSettings.setUserAgentString(String.format("%1$s Platform/Android Author/Crawler vversion/%2$s vcode/%3$s" +
                " vname/%4$s", webSettings.getUserAgentString(), AppUtil.getVersionName(getContext()),
                String.valueOf(AppUtil.getVersionCode(getContext())), AppUtil.getAppName(getContext())));

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any load whose certificate check fails.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Returning true means a link tap loads nothing, either in this view or in another
            // app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截所有跳转
                return true;
            }
        });
        LogA.d(detail);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The markup is decoded as UTF-8 HTML, with no base URL and no history URL.
        mWebView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // 退出的时候释放资源
            mWebView.removeAllViews();
            try {
                mWebView.setVisibility(View.GONE);
                if (mWebView != null) {
                    mWebView.destroy();
                }
            } catch (Throwable th) {

            }
            mWebView = null;
        }
    }
}
