/*
 * Shows a goods item's picture-and-text detail as HTML in a WebView inflated from
 * shop_fragment_detail, and setDetail is the only way content arrives.
 */
package com.briraria.buy.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.buy.R;

/**
 * 商品详情的fragmetn
 */
public class DetailFragment extends BaseFragment {

    @Bind(R.id.webView)
    WebView webView;

    public DetailFragment() {
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_fragment_detail, container, false);
    }

    /**
     * Null or empty detail leaves the WebView unchanged. The method uses webView directly, so it
     * needs the view to be created and bound first. SINGLE_COLUMN fits content to the screen
     * width, and the string is loaded as UTF-8 HTML with no base URL.
     */
    public void setDetail(String detail) {
        //图文详情
        if (TextUtils.isEmpty(detail)) return;
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);

    }


}
