/*
 * Binds the single ImageView with id ivQrcode into QrCodeActivity.ivQrcode, failing binding if the
 * layout lacks it, and clears that field again on unbind.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class QrCodeActivity$$ViewBinder<T extends QrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivQrcode, "field 'ivQrcode'");
    target.ivQrcode = finder.castView(view, R.id.ivQrcode, "field 'ivQrcode'");
  }

  @Override public void unbind(T target) {
    target.ivQrcode = null;
  }
}
