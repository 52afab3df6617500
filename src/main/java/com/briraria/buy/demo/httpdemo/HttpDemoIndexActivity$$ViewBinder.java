/*
 * Attaches click handling to the five buttons of HttpDemoIndexActivity's layout and routes each
 * tap to the matching handler on the target. The handlers are package-private, which works because
 * this class is in the same package. findRequiredView throws when any of the five ids is missing.
 * Each listener is a DebouncingOnClickListener, so a fast double tap starts one navigation.
 */
package com.briraria.buy.demo.httpdemo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class HttpDemoIndexActivity$$ViewBinder<T extends HttpDemoIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the handler only for the error raised when btnPostJson cannot be found.
    view = finder.findRequiredView(source, R.id.btnPostJson, "method 'onPostJsonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostJsonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnGetSingleData, "method 'onGetSingleDataClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetSingleDataClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnGetListData, "method 'onGetListDataClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetListDataClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnGetListDataFromAssets, "method 'onGetListDataFromAssetsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetListDataFromAssetsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnTitleItemDecoration, "method 'onTitleItemDecorationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleItemDecorationClicked();
      }
    });
  }

  /**
   * Empty, because bind stores nothing on the target beyond the listeners it sets on views.
   */
  @Override
  public void unbind(T target) {
  }
}
