/*
 * Shows the authorization URL from the "url" extra in a WebView and checks each page start against
 * the address in zhima_server_http_head. When a started page begins with that address, the
 * logged-in user's profile is fetched and saved through UserCenter, and the activity finishes with
 * result 200, which ZhimaAuthorizedActivity treats as success. If that fetch fails, a toast shows
 * the error and the activity finishes without setting a result, so the caller sees a cancel. The
 * WebView delegate handles configuration, loading and cleanup, and it receives the forwarded
 * activity and permission results.
 */
package com.briraria.buy.module.zhima;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.web.WebViewDelegate;
import com.briraria.buy.view.web.WebViewDelegateImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ZhimaAuthorizedPageActivity extends BaseV2Activity {

    /**
     * 返回URL自定义名
     */
    private final String zhima_server_http_head = "http://server.shop.example/app/zmxy/notify_url";

    private String url;
    private FreeToolbar mToolbar;
    private WebViewDelegate mDelegate;
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // Read before the views are filled; a missing extra leaves url null, and that value is
        // still passed to loadUrl.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.zhima_authorized);

        ViewGroup container = (ViewGroup) findViewById(R.id.container_web);
        // The WebView is built with this activity, so it can show the page's dialogs and popups
        // in its window.
        WebView webView = new WebView(this);
        container.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDelegate = new WebViewDelegateImpl(this, webView);
        mDelegate.configWebView(1);
        mDelegate.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The parameter url shadows the field, so this tests the page being started, not
                // the one first loaded. Each start that matches the prefix fires its own profile
                // request.
                if (!TextUtils.isEmpty(url) && url.startsWith(zhima_server_http_head)) {
                    HttpHandler.create(RemoteMineRepository.class)
                            .getLoginUserProfile(ServerField.getAuthorizationHeader())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<PersonalProfileBean>() {
                                @Override
                                public void onSuccess(PersonalProfileBean bean) {
                                    UserCenter.saveProfile(ZhimaAuthorizedPageActivity.this.getApplicationContext(), bean);
                                    // 200 is the code ZhimaAuthorizedActivity checks for request
                                    // code 1 before closing itself too.
                                    ZhimaAuthorizedPageActivity.this.setResult(200);
                                    ZhimaAuthorizedPageActivity.this.finish();
                                }

                                @Override
                                public void onFailure(FailureBean bean) {
                                    GlobalToast.show(bean.failureMessage(ZhimaAuthorizedPageActivity.this.getApplicationContext()));
                                    ZhimaAuthorizedPageActivity.this.finish();
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    // Kept so onDestroy can dispose a request still running when
                                    // the screen closes; only the most recent request is held.
                                    mDisposable = disposable;
                                }
                            });
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Called after the client is installed, so the first page start already goes through the
        // prefix check.
        mDelegate.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
        // mDisposable stays null if no notify address was reached, and DisposableUtils.dispose
        // receives it either way.
        DisposableUtils.dispose(mDisposable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result is forwarded to the delegate, which was built with this activity
        // and its WebView.
        mDelegate.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_web;
    }
}
