/*
 * Shows either the about-us text or the user agreement in a web view, chosen by the integer "type"
 * extra that is read before the views are built. Once the views exist, the toolbar title is set
 * from that type and one request fetches a bean that holds both texts. On the main thread the
 * matching text is loaded into the web view delegate. The subscription is kept so that onDestroy
 * can cancel it, and the delegate is released there too.
 */
package com.briraria.buy.module.app;

import android.os.Bundle;
import android.webkit.WebView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AboutUsBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.RemoteAppRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.web.WebViewDelegate;
import com.briraria.buy.view.web.WebViewDelegateImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AppContentActivity extends BaseV2Activity {

    private FreeToolbar mToolbar;
    private WebViewDelegate mDelegate;
    /**
     * Defaults to 0, so a missing extra shows the about-us page; any value other than 0 or 1
     * leaves the title unchanged and loads nothing.
     */
    private int type = 0;
    private Disposable mDisposable ;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        if(type == 0){
            mToolbar.setTitle(R.string.about_us);
        }else if(type == 1){
            mToolbar.setTitle(R.string.user_agreement);
        }
        mDelegate = new WebViewDelegateImpl(this, (WebView) findViewById(R.id.mWebView));
        // The response carries both texts, so the same request serves both page types and only the
        // branch in onSuccess differs.
        HttpHandler.create(RemoteAppRepository.class)
                .getAboutUs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<AboutUsBean>(){

                    @Override
                    public void onSuccess(AboutUsBean data) {
                        if(type == 0){
                            mDelegate.loadData(data.getAbout_us());
                        }else if(type == 1){
                            mDelegate.loadData(data.getAgreement());
                        }
                    }

                    // A failure is ignored, so the web view simply stays empty.
                    @Override
                    public void onFailure(FailureBean bean) {

                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Kept so that onDestroy can cancel the request if the activity closes
                        // before the reply arrives.
                        mDisposable = d ;
                    }

                });
    }

    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
        mDelegate.onDestroy();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_app_web_content;
    }
}
