/*
 * Loads the agreement HTML into a WebView. While the view is being created, initData sends a GET
 * to UrlCenter.ABOUT_US and ButterKnife then binds mWebView. The success callback loads
 * GetAboutUsResult's agreement text into the WebView. onDestroyView unbinds, which sets mWebView
 * back to null, so a response that comes after the view is gone hits the null check and is
 * ignored.
 */
package com.briraria.buy.account.regist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.bean.GetAboutUsResult;
import com.briraria.buy.old.common.http.MyHttpRequest;

public class AgreementFragment extends BaseFragment {


    @Bind(R.id.webView)
    WebView mWebView;

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement,container,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The request goes out before bind assigns mWebView. The callback reads mWebView only when
        // it runs, and it returns early if the field is still null.
        initData();
        ButterKnife.bind(this, view);
        return view;
    }

    private void initData() {


        MyHttpRequest request = new MyHttpRequest(getActivity());
        request.get(UrlCenter.ABOUT_US, null, new DataRequestListener<GetAboutUsResult>(GetAboutUsResult.class) {
            @Override
            public void onStart(Context context, String afterUrl) {
                super.onStart(context, afterUrl);

            }

            @Override
            public void onSuccess(GetAboutUsResult aboutUsResult) {
                super.onSuccess(aboutUsResult);
                if (mWebView == null) {
                    return;
                }
                // The null base URL and null history URL make the WebView show the string as
                // standalone UTF-8 HTML.
                mWebView.loadDataWithBaseURL(null, aboutUsResult.getAgreement(), "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super sets mWebView to null, and late responses check for that.
        ButterKnife.unbind(this);
    }
}
