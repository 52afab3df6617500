/*
 * Fragment that shows a page with X5CommonWebview, built on com.tencent.smtt.sdk.WebView, and is
 * the one CommonWebViewActivity hosts. It reads the URL from its arguments, registers a
 * MobileFunImpl under "WebAppJS", and loads the page in onCreateView. mWebView is set only in
 * createDataView, which must have run by the time initWebView uses it. Every added JavaScript
 * interface is kept in a map so activity results reach the web view and then each interface that
 * implements ActivityResultTransferable.
 */
package com.briraria.buy.common.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.web.ActivityResultTransferable;
import com.briraria.android.framework.web.X5CommonWebview;
import com.briraria.buy.R;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class X5CommonWebviewFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String KEY_URL = "URL";
    private X5CommonWebview mWebView;
    private String mUrl;
    /**
     * Keyed by interface name; a later registration under the same name replaces the earlier
     * object.
     */
    private Map<String, Object> mJspInterfaceMap = new HashMap<>();

    /**
     * Needed so the framework can recreate the fragment; the URL is restored from the arguments.
     */
    public X5CommonWebviewFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments the URL stays null and null is passed to loadUrl.
        if (getArguments() != null) {
            mUrl = getArguments().getString(KEY_URL);
        }
        initWebView();
        mWebView.loadUrl(mUrl);
        Log.e("debuglog", "  mWebView.loadUrl(mUrl);   "+mUrl);
        return view;
    }

    /**
     * Storing the URL in arguments lets it survive fragment recreation.
     */
    public static X5CommonWebviewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        X5CommonWebviewFragment fragment = new X5CommonWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overrides that add more interfaces should call super to keep WebAppJS registered.
     */
    protected void initWebView() {
        mWebView.init(this);
        addJavascriptInterface(new MobileFunImpl(this), "WebAppJS");
    }

    /**
     * Returns the X5 WebView type, not android.webkit.WebView.
     */
    public WebView getWebview() {
        return mWebView;
    }

    /**
     * 为webview添加Jsp的接口类
     */
    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object obj, String interfacename) {
        // Registering under a name already in use replaces the map entry as well.
        mWebView.addJavascriptInterface(obj, interfacename);///加载提供给js api的java实现方法
        mJspInterfaceMap.put(interfacename, obj);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain an X5CommonWebview with id webView.
        View rootView = inflater.inflate(R.layout.fragment_x5_common_webview, null);
        mWebView = (X5CommonWebview) rootView.findViewById(R.id.webView);
        return rootView;

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the web view first, then the interfaces in HashMap order, which is not
        // fixed.
        mWebView.onActivityResult(requestCode, resultCode, data);
        for (Map.Entry<String, Object> entry : mJspInterfaceMap.entrySet()) {
            if (entry.getValue() instanceof ActivityResultTransferable) {
                ActivityResultTransferable art = (ActivityResultTransferable) entry.getValue();
                art.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
