/*
 * Shows the about-us page. Once the view is created, it fetches the about-us content from
 * AppService on an io thread. It then loads the returned text into a WebView through a
 * WebViewDelegateImpl on the main thread. The subscription is kept so that onDestroy can dispose
 * it before the delegate is torn down.
 */
package com.briraria.buy.v2.module.app;

import android.os.Bundle;
import android.webkit.WebView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.AppService;
import com.obbemex.shop.repository.data.AboutUsBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.view.web.WebViewDelegate;
import com.briraria.buy.view.web.WebViewDelegateImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseV2Activity {
    private Disposable mDisposable;
    private WebViewDelegate mDelegate;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_about_us;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The delegate must exist before the request starts, because onSuccess and onDestroy both
        // call it.
        mDelegate = new WebViewDelegateImpl(this, (WebView) findViewById(R.id.mWebView));

        HttpHandler.create(AppService.class)
                .getAboutUs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<AboutUsBean>() {
                    @Override
                    public void onSuccess(AboutUsBean result) {
                        mDelegate.loadData(result.getAbout_us());
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose a request that is still pending when the
                        // page closes.
                        mDisposable = d;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
        mDelegate.onDestroy();
    }
}
