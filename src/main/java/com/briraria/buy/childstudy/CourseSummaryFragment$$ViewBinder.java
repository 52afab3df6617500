/*
 * Looks up the view with id `webView` in the source and stores it in the summary fragment's field;
 * the lookup fails if the layout lacks that id. `unbind` clears the field so the `WebView` is not
 * held after the fragment's view goes away.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class CourseSummaryFragment$$ViewBinder<T extends CourseSummaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
