/*
 * Shows a web page in a fragment whose views are all built in code: an optional status-bar-height
 * placeholder, then a frame stacking the WebViewCompat, the failure page and a white blank cover.
 * The WebViewHelper is created in onCreateView and initialised in initView. initView also attaches
 * progress and error clients that switch the cover and failure page through loadFailed. Subclasses
 * can override isTopBarEnabled and getTopBarColor, and use the protected helper to load content,
 * since no code here loads a URL.
 */
package com.velnenia.shop.module.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.velnenia.core.host.FragmentHost;
import com.velnenia.integration.AbstractControlFragment;

import org.b.a.statusbar.DensityUtils;
import org.b.a.statusbar.StatusBarUtils;
import org.dalmemex.hybrid.webview.WebViewCompat;

public class WebViewFragment extends AbstractControlFragment {
    /**
     * Null until onCreateView runs; destroyed in onDestroyView.
     */
    protected WebViewHelper webViewHelper;
    private WebFailurePageView failurePageView;
    private View blankView;
    /**
     * Set by failure errors and cleared on retry; when progress reaches 100 it decides whether the
     * failure page is shown.
     */
    private boolean loadFailed = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayoutCompat contentLayout = new LinearLayoutCompat(inflater.getContext());
        contentLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        // The placeholder is as tall as the status bar and painted with getTopBarColor, pushing
        // the web content below it.
        if (isTopBarEnabled()) {
            View toolbarPlaceholder = new View(getContext());
            toolbarPlaceholder.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(inflater.getContext())));
            contentLayout.addView(toolbarPlaceholder);
            toolbarPlaceholder.setBackgroundColor(getTopBarColor());
        }
        FrameLayout webParent = new FrameLayout(getContext());
        // A height of 0 with weight 1 makes the frame take all the height left below the
        // placeholder.
        webParent.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, 0, 1));
        contentLayout.addView(webParent);

        WebViewCompat webView = new WebViewCompat(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webParent.addView(webView);

        // Children of the frame stack in the order they are added, so the failure page covers the
        // WebView and the blank cover sits on top of both.
        failurePageView = new WebFailurePageView(getContext());
        failurePageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webParent.addView(failurePageView);

        blankView = new View(getContext());
        blankView.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // leave the 2dp progress bar visible above the blank view
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 2);
        blankView.setLayoutParams(layoutParams);
        webParent.addView(blankView);

        // initView depends on this helper and on the views built above, so it must run after
        // onCreateView.
        webViewHelper = new WebViewHelper(getContext(), webView, new FragmentHost(this));
        return contentLayout;
    }

    @Override
    public void initView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        webViewHelper.init();
        webViewHelper.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Same rule as the activity: below 100 the cover shows and the failure page hides;
                // at 100 the cover goes and the failure page returns only if loadFailed is set.
                if (newProgress < 100) {
                    blankView.setVisibility(View.VISIBLE);
                    failurePageView.setVisibility(View.GONE);
                } else {
                    blankView.setVisibility(View.GONE);
                    if (loadFailed) {
                        failurePageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        failurePageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before reloading, so the failure page stays hidden at 100 unless the
                // reload fails again.
                loadFailed = false;
                webViewHelper.reload();
            }
        });
        webViewHelper.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors that the helper counts as failures show the failure page,
                // and loading is stopped.
                if (request.isForMainFrame() && webViewHelper.isFailureError(error.getErrorCode())) {
                    loadFailed = true;
                    failurePageView.setVisibility(View.VISIBLE);
                    view.stopLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older overload has no request, so any error code the helper counts as a
                // failure triggers the failure page.
                if (webViewHelper.isFailureError(errorCode)) {
                    loadFailed = true;
                    failurePageView.setVisibility(View.VISIBLE);
                    view.stopLoading();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the helper claims are consumed there; all others go to the base fragment.
        if (!webViewHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper goes with the view; if the view is recreated, onCreateView builds a new one.
        webViewHelper.destroy();
    }

    /**
     * Off by default, so no placeholder is added unless a subclass returns true.
     */
    public boolean isTopBarEnabled() {
        return false;
    }

    public int getTopBarColor() {
        // As an ARGB int this is 0xFFFFD321, a fully opaque colour; it is used only when
        // isTopBarEnabled returns true.
        return -11487;

    }
}
