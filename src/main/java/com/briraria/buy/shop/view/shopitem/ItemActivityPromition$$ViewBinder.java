/*
 * Wires an ItemActivityPromition to its layout for ButterKnife. bind looks up the two publicity
 * images, stores them in the target's fields, and routes taps on them to leftClick and rightClick
 * through debouncing listeners. unbind clears both fields.
 */
package com.briraria.buy.shop.view.shopitem;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ItemActivityPromition$$ViewBinder<T extends ItemActivityPromition> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error ButterKnife reports if the id is absent from
    // source, so the layout must contain both image ids.
    view = finder.findRequiredView(source, R.id.img_publicity_left, "field 'mImgLeft' and method 'leftClick'");
    target.mImgLeft = finder.castView(view, R.id.img_publicity_left, "field 'mImgLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.leftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_publicity_right, "field 'mImgRight' and method 'rightClick'");
    target.mImgRight = finder.castView(view, R.id.img_publicity_right, "field 'mImgRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rightClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImgLeft = null;
    target.mImgRight = null;
  }
}
