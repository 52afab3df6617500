/*
 * Wires PublishActivity's views and click handlers for ButterKnife. bind looks up each required
 * view by resource id in source, casts it into the matching field on target, and attaches
 * debounced listeners that call selectClassify and publish. unbind nulls the nine view fields
 * again, so the activity may rely on them only between bind and unbind.
 */
package com.briraria.buy.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_publish_sale, "field 'tvSale'");
    // castView casts to the declared field type, and a layout element of a different class fails
    // here with the same description.
    target.tvSale = finder.castView(view, R.id.tv_publish_sale, "field 'tvSale'");
    view = finder.findRequiredView(source, R.id.tv_publish_rent, "field 'tvRent'");
    target.tvRent = finder.castView(view, R.id.tv_publish_rent, "field 'tvRent'");
    view = finder.findRequiredView(source, R.id.tv_publish_change, "field 'tvChange'");
    target.tvChange = finder.castView(view, R.id.tv_publish_change, "field 'tvChange'");
    view = finder.findRequiredView(source, R.id.img_sell, "field 'mImgSell'");
    target.mImgSell = finder.castView(view, R.id.img_sell, "field 'mImgSell'");
    view = finder.findRequiredView(source, R.id.img_rent, "field 'mImgRent'");
    target.mImgRent = finder.castView(view, R.id.img_rent, "field 'mImgRent'");
    view = finder.findRequiredView(source, R.id.img_exchange, "field 'mImgExchange'");
    target.mImgExchange = finder.castView(view, R.id.img_exchange, "field 'mImgExchange'");
    view = finder.findRequiredView(source, R.id.ll_container_sale, "field 'containerSale'");
    target.containerSale = finder.castView(view, R.id.ll_container_sale, "field 'containerSale'");
    view = finder.findRequiredView(source, R.id.ll_container_rent, "field 'containerRent'");
    target.containerRent = finder.castView(view, R.id.ll_container_rent, "field 'containerRent'");
    view = finder.findRequiredView(source, R.id.ll_container_change, "field 'containerChange'");
    target.containerChange = finder.castView(view, R.id.ll_container_change, "field 'containerChange'");
    view = finder.findRequiredView(source, R.id.publish_select_classify, "method 'selectClassify'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so one quick double tap opens the filter screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectClassify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'publish'");
    // The same debouncing keeps a double tap from showing two payment dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publish();
      }
    });
  }

  /**
   * Only the fields are cleared; the two click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvSale = null;
    target.tvRent = null;
    target.tvChange = null;
    target.mImgSell = null;
    target.mImgRent = null;
    target.mImgExchange = null;
    target.containerSale = null;
    target.containerRent = null;
    target.containerChange = null;
  }
}
