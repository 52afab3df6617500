/*
 * Binds DetailFragment's webView field to the view with id webView when bind runs.
 * findRequiredView fails with the quoted field name if that id is absent. unbind clears the field
 * again.
 */
package com.briraria.buy.shop.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
