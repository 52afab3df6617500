/*
 * Sets AgreementFragment's mWebView to the R.id.webView view found in the given source, and clears
 * it again in unbind so the fragment no longer holds the view. findRequiredView makes binding fail
 * if the layout has no such id.
 */
package com.briraria.buy.account.regist;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class AgreementFragment$$ViewBinder<T extends AgreementFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    }

    @Override public void unbind(T target) {
        target.mWebView = null;
    }
}
