/*
 * Shows one web page under a toolbar, wiring a BrowserController (the presenter) to a WebView
 * container, a JS bridge and its own view and chrome clients. initViews builds the views and the
 * presenter. initData then loads either inline HTML or a URL from the intent and listens for
 * login, logout and baby_default_changed broadcasts, each of which reloads the page. The presenter
 * reports share data through webViewListener, which toggles the toolbar share item, and calls
 * onPageReady, which may request a share award. Back presses, activity results and destruction go
 * to the presenter first.
 */
package com.velnenia.shop.module.webv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ContentService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.shop.module.webv2.bridge.PageProvider;
import com.velnenia.shop.module.webv2.model.ShareParameter;
import com.velnenia.shop.module.webv2.view.DefaultWebViewContainer;
import com.velnenia.shop.module.webv2.view.WebShareLauncher;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.toolbar.MenuView;
import com.velnenia.uicore.toolbar.ToolbarMenuItem;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.UILinearLayout;

import org.dalmemex.flight.Flight;
import org.dalmemex.log.Logger;
import org.dalmemex.presentation.ControlActivity;

import io.reactivex.disposables.Disposable;

public class WebActivity extends ControlActivity implements WebViewContract {
    private BrowserController presenter;
    /**
     * Holds the award request's Disposable under a key and is cleared in onDestroy.
     */
    private RequestTracker callbackRegistry = new RequestTracker();
    private UIToolbar toolbar;
    /**
     * Title passed in the intent. When set, it takes priority over page titles in
     * TitleChromeClient.
     */
    private String title;
    private ToolbarMenuItem shareMenuItem;
    private ContentService contentService;
    /**
     * A share parameter whose isShare is true marks the share item checked, and null or false
     * clears it. URL and load-error callbacks are ignored.
     */
    private BrowserController.BrowserListener webViewListener = new BrowserController.BrowserListener() {
        @Override
        public void onShareParameterChanged(@Nullable ShareParameter info) {
            if (info != null && info.isShare()) {
                shareMenuItem.setChecked(true);
            } else {
                shareMenuItem.setChecked(false);
            }
        }

        @Override
        public void onUrlChanged(String url) {
        }

        @Override
        public void onLoadError(WebView view, String message) {
        }
    };
    /**
     * The intent's from extra, -1 when absent. A value of 0 makes the final back press open
     * supportHome.
     */
    private int fromSource;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        contentService = DomainProvider.getInstance(this).getContentService();
        fromSource = getIntent().getIntExtra("from", -1);

        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_web_v2);
        // The presenter must exist before getWebView is read below, because the container is given
        // the presenter's WebView.
        presenter = new BrowserController(this, webViewListener);

        DefaultWebViewContainer webViewContainer = new DefaultWebViewContainer(this);

        UILinearLayout matrixLayout = (UILinearLayout) findViewById(R.id.webViewParent);
        matrixLayout.addView(webViewContainer, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebView webView = presenter.getWebView();

        webViewContainer.setWebView(webView);
        // The container also serves as the loading view, and its failure page reloads on click.
        presenter.setLoadingView(webViewContainer);
        presenter.attachJsBridge(this);

        webView.setWebViewClient(new NavigationClient(presenter));
        webView.setWebChromeClient(new TitleChromeClient(presenter));

        webViewContainer.setFailurePageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });

        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        shareMenuItem = toolbar.addMenuItemWithIcon(R.drawable.ic_share).setItemId(R.id.menu_share);

        // The share item starts unchecked until the page reports share data.
        shareMenuItem.setChecked(false);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ToolbarMenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // The toolbar icon opens the dialog without page parameters. Share requests
                    // from the page use the bridge's share dialog handler, which passes a
                    // ShareParameter.
                    WebShareLauncher.showShareDialog(WebActivity.this);
                }
            }
        });
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitleText(title);
        }
        // Inline HTML takes priority. The url extra is used only when htmlSource is empty or
        // absent.
        String html = getIntent().getStringExtra("htmlSource");
        if (!TextUtils.isEmpty(html)) {
            presenter.loadHtml(html);
        } else {
            Logger.log("Web url:" + getIntent().getStringExtra("url"));
            presenter.loadUrl(getIntent().getStringExtra("url"));
        }

        // Any of the three broadcasts reloads the current page.
        BroadcastHelper.register(this, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.reload();
            }
        }, "baby_default_changed", "logout", "login");

    }

    @Override
    public PageProvider getBridge() {
        return presenter;
    }

    @Override
    public void onPageReady(ShareParameter shareParameter) {
        // shareParameter is dereferenced without a null check, so callers must pass one.
        String link = shareParameter.getLink();
        String title = shareParameter.getTitle();
        // The if has no braces, so the award request below is its only body. The request is made
        // only when link and title are non-empty, the link contains the paradise fragment and the
        // title lacks the given phrase.
        if (!TextUtils.isEmpty(link)
                && !TextUtils.isEmpty(title)
                && link.contains("#/banana/paradise")
                && !title.contains("邀请你"))

            contentService.pickShareAward().subscribe(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to String, and any other type throws ClassCastException.
                    onAwardReceived((String) result);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    // Tracking the subscription lets onDestroy clear it while the request is still
                    // pending.
                    callbackRegistry.add("getShareAward", disposable);
                }

                // Failures are ignored, with no toast and no reload.
                @Override
                public void onFailure(ApiError apiError) {
                }

                public void onAwardReceived(String result) {
                    // On success the page reloads first, then the toast is shown.
                    presenter.reload();
                    ToastUtils.showToastText(getApplicationContext(), "领取成功");
                }

            });
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in order: the dialog for the special page, then in-page history, then
        // leaving the screen.
        final String url = presenter.getCurrentUrl();
        // Only for a logged-in user on the assistantDraw page, a two-button dialog replaces the
        // normal back action.
        if (!TextUtils.isEmpty(url) && url.startsWith("https://wap.shop.example/#/assistantDraw")
                && DomainProvider.isLoggedIn(this)) {
            new AlertDialogBuilder(this)
                    .setMessage("99%的人都拿到了商品，你不再试试吗？")
                    .setNegativeButton("狠心离开", new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dismissable) {
                            dismissable.dismiss();
                            // Finishes whichever activity ActivityStack reports as current.
                            ActivityStack.getInstance().getCurrent().finish();
                        }
                    }).setPositiveButton("去分享", new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dismissable) {
                    dismissable.dismiss();
                    // Opens the user/myAssistant route, and this screen stays open.
                    Flight.from(WebActivity.this).to("user/myAssistant").go();
                }
            }).show();
        } else if (presenter.canGoBackInPage()) {
            presenter.goBackPage();
        } else {
            // When the intent's from was 0, the supportHome route opens before this screen
            // finishes.
            if (fromSource == 0) {
                Flight.from(this).to("supportHome").go();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbackRegistry.clear();
        presenter.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes the presenter claims are consumed here and never reach the base class.
        if (presenter.handleRequestCode(requestCode)) {
            presenter.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses BrowserController.ViewClient behaviour unchanged.
     */
    private class NavigationClient extends BrowserController.ViewClient {

        NavigationClient(BrowserController client) {
            super(client);
        }
    }

    private class TitleChromeClient extends BrowserController.ChromeClient {


        TitleChromeClient(BrowserController presenter) {
            super(presenter);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is shown only when the intent gave none, and a failed load shows an
            // empty title.
            if (toolbar != null && TextUtils.isEmpty(WebActivity.this.title)) {
                if (presenter.isLoadFailed()) {
                    toolbar.setTitleText("");
                } else {
                    toolbar.setTitleText(title);
                }
            }

        }
    }

}
