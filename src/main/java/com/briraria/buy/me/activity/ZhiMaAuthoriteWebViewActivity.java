/*
 * Shows the Zhima authorization page in the web view inherited from CommonWebViewActivity and
 * watches its navigation. When a page load begins at the notify URL prefix, the logged-in user's
 * profile is fetched again. On success the profile is saved, push is resumed and the screen
 * closes; on failure a toast is shown and the page stays open. The web view is taken from the X5
 * fragment in onStart and destroyed in onDestroy.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.buy.common.web.CommonWebViewActivity;
import com.briraria.buy.common.web.X5CommonWebviewFragment;
import com.briraria.buy.UserCenter;
import com.briraria.buy.v2.model.remote.MineService;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.view.GlobalToast;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ZhiMaAuthoriteWebViewActivity extends CommonWebViewActivity {

    /**
     * Prefix matched against every URL a page load starts with; reaching it signals that the
     * authorization flow has finished.
     */
    private  static String zhima_server_http_head="http://notify.example/app/zmxy/notify_url";

    private WebView webview;

    public static void start(Context context,String url){
        Intent intent=new Intent(context,ZhiMaAuthoriteWebViewActivity.class);
        // The URL travels under the "extra_url" key.
        intent.putExtra("extra_url",url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("wh","s1111111111111");
        // The web view is fetched on every onStart, so a new WebViewClient is set each time the
        // activity returns to the foreground, replacing whatever client the view had before.
        BaseFragment baseFragment=getWebviewFragment();
        // Only an X5CommonWebviewFragment exposes a web view here; any other fragment type, or
        // none, leaves navigation unobserved and webview null.
        if (baseFragment!=null&&baseFragment instanceof X5CommonWebviewFragment){
            X5CommonWebviewFragment fragment=(X5CommonWebviewFragment) baseFragment;
            webview=fragment.getWebview();
            Log.e("wh","s11111111111122221");
            if (webview!=null){
                Log.e("wh","s11111111111122441");
                webview.setWebViewClient(new WebViewClient(){

                    @Override
                    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                        Log.e("wh","s="+s);
                        super.onPageStarted(webView, s, bitmap);
                        // Reaching the authorization notify page means the flow completed
                        if (!TextUtils.isEmpty(s)){
                            // A prefix match is used, so a notify URL with a query string (for
                            // example "...notify_url?x=1") still counts; each matching page start
                            // sends its own profile request.
                            if (s.startsWith(zhima_server_http_head)){
                                setAccount();
                            }
                        }
                    }

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        Log.e("wh","s1="+s);
                    }

                    @Override
                    public void onReceivedError(WebView webView, int i, String s, String s1) {
                        super.onReceivedError(webView, i, s, s1);
                    }
                });
            }
        }
    }

    private void setAccount() {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks below can touch UI and finish the activity.
        HttpHandler.create(MineService.class).getLoginUserProfile(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<PersonalProfileBean>() {
                    // The disposable is not kept, so the request is not cancelled if the activity
                    // closes first.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                    @Override
                    public void onSuccess(PersonalProfileBean personalProfileBean) {
                        // The application context is used for saving so the stored profile does
                        // not depend on this activity's lifetime.
                        UserCenter.saveProfile(getApplicationContext(), personalProfileBean);
                        JPushInterface.resumePush(ZhiMaAuthoriteWebViewActivity.this);
                        finish();
                    }
                    @Override
                    public void onFailure(FailureBean failureBean) {
                        // On failure the activity stays open on the current page; no retry is
                        // made.
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview!=null){
            // webview is non-null only if onStart found it in the X5 fragment, hence the guard.
            webview.destroy();
        }
    }


    private class JsInterface{

        private Context mContext;
        public JsInterface(Context context){
            this.mContext=context;
        }
        @JavascriptInterface
        public void certificationSuccessful(){

        }
    }
}
