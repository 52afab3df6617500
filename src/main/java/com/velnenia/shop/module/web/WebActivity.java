/*
 * Shows a web page or inline HTML in a WebViewCompat, with a toolbar, a share menu item, a white
 * cover while loading and a retry page after main-frame errors. Intent extras choose the content
 * (htmlSource before url), the back behaviour (from, isAllowMultiple) and a fixed title. A JS
 * bridge handler stores share parameters per page URL in shareInfos; the share click and goBack
 * read that map, so the item's checked state follows the page on screen. Long-pressing an image
 * hands its URL to a scanning library whose result either routes inside the app or launches an app
 * market. The baby_default_changed, logout and login broadcasts reload the page.
 */
package com.velnenia.shop.module.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.host.ActivityHost;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ShopConfig;
import com.velnenia.shop.module.web.share.ShareHandler;
import com.velnenia.third_party.MarketLauncher;
import com.velnenia.uicore.ToastHelper;
import com.velnenia.uicore.dialog.LoadingDialogs;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.base.BaseDialog;
import com.velnenia.uicore.dialog.base.OnDialogClickListener;
import com.velnenia.uicore.toolbar.MenuView;
import com.velnenia.uicore.toolbar.ToolbarMenuItem;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dalmemex.hybrid.webview.WebViewCompat;
import org.dalmemex.router.Router;

public class WebActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private WebViewCompat webView;
    /**
     * Set by main-frame failure errors and cleared on retry or on stepping back. It decides
     * whether the failure page reappears when progress reaches 100, whether the page title is
     * blanked, and which branch back navigation takes.
     */
    private boolean loadFailed = false;
    private ToolbarMenuItem shareMenuItem;
    /**
     * Share parameters keyed by the WebView URL that was current when the bridge reported them;
     * the entry for a page is removed when goBack leaves it.
     */
    private Map<String, ShareInfo> shareInfos = new ConcurrentHashMap<>(10);
    private WebFailurePageView failurePageView;
    private View blankView;
    private String title;
    private ShareHandler shareHandler;
    private WebViewHelper webViewHelper;
    /**
     * Intent extra "from", -1 when absent. A value of 0 makes back on the first history entry
     * route to supportHome.
     */
    private int from;
    private String htmlSource;

    /**
     * Defaults to true. When false, back with web history uses the inherited back handling instead
     * of stepping through the history.
     */
    private boolean allowMultiple;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        from = getIntent().getIntExtra("from", -1);
        htmlSource = getIntent().getStringExtra("htmlSource");
        allowMultiple = getIntent().getBooleanExtra("isAllowMultiple", true);
        setContentView(R.layout.activity_web);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        webView = (WebViewCompat) findViewById(R.id.mWebView);
        failurePageView = (WebFailurePageView) findViewById(R.id.webPageFailureView);
        blankView = findViewById(R.id.blankView);

        // initData uses the helper and every view found here, so initView must have run before it.
        webViewHelper = new WebViewHelper(this, webView, new ActivityHost(this));
        shareHandler = new ShareHandler(this, webView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        // An explicit title extra wins for the whole session; onReceivedTitle only writes the
        // title while this is empty.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitleText(title);
        }
        // The checked state marks whether the current page can be shared; it stays unchecked until
        // the bridge reports parameters for the page.
        shareMenuItem = toolbar.addMenuItemWithIcon(R.drawable.ic_share).setItemId(R.id.menu_share);
        shareMenuItem.setChecked(false);

        toolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ToolbarMenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_share) {
                    // The lookup uses the current URL, so parameters reported while another page
                    // was shown are never used here.
                    ShareInfo shareInfo = shareInfos.get(webView.getUrl());
                    if (shareInfo != null && shareInfo.canShare()) {
                        shareHandler.share(shareInfo);
                    }
                }
            }
        });
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webViewHelper.init();

        webViewHelper
                .bridge
                .register("getPageShareParameter", new JsBridge.Callback() {
                    @Override
                    public void onCallback(@NonNull JsBridge callback, @Nullable String url, @Nullable String data) {
                        WebViewHelper.log("getPageShareParameter share:" + url);
                        // The URL reported by the page goes into ShareInfo, but the entry is
                        // stored under the WebView's own URL, so the share click and goBack find
                        // it by the page address.
                        ShareInfo shareInfo = new ShareInfo(url);
                        shareInfos.put(webView.getUrl(), shareInfo);
                        shareMenuItem.setChecked(shareInfo.canShare());
                    }

                    @Override
                    public void onFailure() {

                    }
                });

        // Navigation clicks go through onBackPressed, so the toolbar arrow follows the same
        // history, dialog and routing rules as the back key.
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        failurePageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before reloading. The failure page then stays hidden once
                // progress hits 100, unless the reload fails again.
                loadFailed = false;
                webView.reload();
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                // A null hit test or a non-image target returns false, leaving the default
                // long-press behaviour.
                if (hitTestResult == null) {
                    return false;
                } else if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    String extra = hitTestResult.getExtra();
                    // If the library's first check on the image URL passes, its result is handled
                    // at once. Otherwise an asynchronous request keyed by getInstanceKey is made:
                    // the first callback shows a loading dialog, and the second dismisses it and
                    // handles the result.
                    if (com.uuzuche.lib_zxing.c.b_2.a(getApplicationContext()).a(extra)) {
                        handleScanResult(com.uuzuche.lib_zxing.c.b_2.a(getApplicationContext()).b(extra));
                    } else {
                        com.uuzuche.lib_zxing.c.b_2.a(getApplicationContext())
                                .a(getInstanceKey(), extra, new com.uuzuche.lib_zxing.c.b_2.c() {
                                    @Override
                                    public void a() {
                                        LoadingDialogs.show(WebActivity.this);
                                    }

                                    @Override
                                    public void a(@Nullable com.uuzuche.lib_zxing.c.b_2.a_2 result) {
                                        LoadingDialogs.dismiss(WebActivity.this);
                                        handleScanResult(result);
                                    }
                                });
                    }
                    // The long press is consumed for any image, whether or not a usable result
                    // follows.
                    return true;
                }
                return false;
            }
        });
        webViewHelper.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (toolbar == null) {
                    return;
                }
                // With no fixed title, the page title is used. After a failed load the title is
                // blanked instead, so the title of the failed document is not shown.
                if (TextUtils.isEmpty(WebActivity.this.title)) {
                    if (loadFailed) {
                        toolbar.setTitleText("");
                    } else {
                        toolbar.setTitleText(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // While progress is below 100, the white cover hides the page and the failure page
                // is hidden. At 100 the cover goes, and the failure page comes back only if
                // loadFailed is set. For example, an error shows it at once, a later event at 40
                // hides it, and 100 shows it again.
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

        webViewHelper.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors that the helper counts as failures switch to the failure
                // page; errors on subresources are ignored. Loading is then stopped.
                if (request.isForMainFrame() && webViewHelper.isFailureError(error.getErrorCode())) {
                    loadFailed = true;
                    failurePageView.setVisibility(View.VISIBLE);
                    view.stopLoading();
                }
            }

            // This older overload carries no request, so every error code the helper counts as a
            // failure triggers the failure page, whichever frame it came from.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewHelper.isFailureError(errorCode)) {
                    loadFailed = true;
                    failurePageView.setVisibility(View.VISIBLE);
                    view.stopLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images are blocked when each page starts and unblocked in
                // onPageFinished, so text and layout load first and images follow.
                view.getSettings().setBlockNetworkImage(true);
            }
        });

        // Inline HTML takes precedence over the url extra. It is loaded with a null base URL, so
        // relative references resolve against about:blank.
        if (!TextUtils.isEmpty(htmlSource)) {
            webView.loadDataWithBaseURL(null, htmlSource, "text/html", "UTF-8", null);

        } else {
            webViewHelper.loadUrl(getIntent().getStringExtra("url"));
            WebViewHelper.log("web url: " + getIntent().getStringExtra("url"));
        }

        // Any of the three named broadcasts reloads the current page so it reflects the changed
        // login or default state.
        BroadcastHelper.register(this, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                webView.reload();
            }
        }, "baby_default_changed", "logout", "login");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the helper claims are consumed there; all others go to the base class.
        if (!webViewHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Steps back one history entry. It drops the share entry of the page being left, clears the
     * failure state, then sets the share item from the entry of the page returned to. It does
     * nothing without history or a previous item.
     */
    private void goBack() {
        if (webView.getController().canGoBack()) {
            String url = webView.getUrl();
            // Removed before leaving, so on a later visit to this page the share item stays
            // unchecked until the bridge reports again.
            shareInfos.remove(url);
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
                return;
            }
            // With the current index at 2 this reads index 1. The URL is taken before goBack, so
            // the share lookup below uses the destination page.
            WebHistoryItem backHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            if (backHistoryItem != null) {
                String backUrl = backHistoryItem.getUrl();
                loadFailed = false;
                failurePageView.setVisibility(View.GONE);
                webView.getController().goBack();

                WebViewHelper.log("goBack:" + backUrl);
                ShareInfo shareInfo = shareInfos.get(backUrl);
                if (shareInfo != null) {
                    shareMenuItem.setChecked(shareInfo.canShare());
                } else {
                    shareMenuItem.setChecked(false);
                }
            }
        }
    }

    /**
     * With web history, a failed page or an ordinary page steps back when allowMultiple is set,
     * and otherwise uses the inherited handling. A loaded page under the bananaShop URL prefix
     * shows a dialog instead. Without history, from 0 routes to supportHome and then still runs
     * the inherited handling. Other values show the same dialog for the bananaShop prefix and
     * return; any other page gets the inherited handling.
     */
    @Override
    public void onBackPressed() {
        if (webView.getController().canGoBack()) {
            // A failed load skips the bananaShop dialog, so the user can always leave a broken
            // page.
            if (loadFailed) {
                if (allowMultiple) {
                    goBack();
                } else {
                    super.onBackPressed();
                }
            } else {
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url) &&
                        url.startsWith("https://wap.shop.example/#/bananaShop")) {
                    // The negative button dismisses the dialog and finishes the current activity
                    // through the app's activity manager. The positive button dismisses it and
                    // routes to user/myAssistant, leaving this screen open.
                    new AlertDialogBuilder(WebActivity.this)
                            .setMessage("99%的人都拿到了商品，你不再试试吗？")
                            .setNegativeButton("离开", new OnDialogClickListener() {
                                @Override
                                public void onClick(@NonNull BaseDialog dialog) {
                                    dialog.dismiss();
                                    ShopConfig.getInstance().getActivityManager().finishCurrent();
                                }
                            })
                            .setPositiveButton("去分享", new OnDialogClickListener() {
                                @Override
                                public void onClick(@NonNull BaseDialog dialog) {
                                    dialog.dismiss();
                                    Router.with(WebActivity.this)
                                            .path("user/myAssistant")
                                            .navigate();
                                }
                            }).show();
                } else {
                    if (allowMultiple) {
                        goBack();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } else {
            // The supportHome route is followed by the inherited back handling at the end, so both
            // run.
            if (from == 0) {
                Router.with(WebActivity.this)
                        .path("supportHome")
                        .navigate();
            } else {
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url) &&
                        url.startsWith("https://wap.shop.example/#/bananaShop")) {
                    new AlertDialogBuilder(WebActivity.this)
                            .setMessage("99%的人都拿到了商品，你不再试试吗？")
                            .setNegativeButton("离开", new OnDialogClickListener() {
                                @Override
                                public void onClick(@NonNull BaseDialog dialog) {
                                    dialog.dismiss();
                                    ShopConfig.getInstance().getActivityManager().finishCurrent();
                                }
                            })
                            .setPositiveButton("去分享", new OnDialogClickListener() {
                                @Override
                                public void onClick(@NonNull BaseDialog dialog) {
                                    dialog.dismiss();
                                    Router.with(WebActivity.this)
                                            .path("user/myAssistant")
                                            .navigate();
                                }
                            }).show();
                    // Returns here so the dialog buttons, not an immediate back, decide what
                    // happens next.
                    return;
                }

            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webViewHelper.destroy();
        // Calls the library with the same instance key used for the asynchronous long-press
        // request.
        com.uuzuche.lib_zxing.c.b_2.a(getApplicationContext()).c(getInstanceKey());
    }

    /**
     * A null result is ignored. When result.a() is 0, result.b() is used as a router path. When it
     * is 1, result.c() is cast and its three values go to MarketLauncher.launch, which returns a
     * name that is toasted when not empty. Any other value does nothing.
     */
    private void handleScanResult(com.uuzuche.lib_zxing.c.b_2.a_2 result) {
        if (result != null) {
            switch (result.a()) {
                case 0:
                    Router
                            .with(WebActivity.this)
                            .path(result.b())
                            .navigate();
                    break;
                case 1:
                    com.uuzuche.lib_zxing.c.a_2 MarketMeta = (com.uuzuche.lib_zxing.c.a_2) result.c();
                    if (MarketMeta != null) {
                        String marketName = MarketLauncher.launch(WebActivity.this, MarketMeta.a(), MarketMeta.b(), MarketMeta.c());
                        if (!TextUtils.isEmpty(marketName)) {
                            ToastHelper.show(getApplicationContext(), marketName);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Class name followed by hashCode(), so two open instances normally get different keys for the
     * library calls.
     */
    private String getInstanceKey() {
        return getClass().getName() +
                hashCode();
    }

}
