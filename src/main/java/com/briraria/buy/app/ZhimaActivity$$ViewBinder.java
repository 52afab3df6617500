/*
 * Binds four views of the activity layout into the matching fields of a ZhimaActivity and clears
 * them again. bind looks up each id in the source and casts it into the target field; unbind nulls
 * the same four fields.
 */
package com.briraria.buy.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class ZhimaActivity$$ViewBinder<T extends ZhimaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvText1, "field 'tvText1'");
    target.tvText1 = finder.castView(view, R.id.tvText1, "field 'tvText1'");
    view = finder.findRequiredView(source, R.id.tvText2, "field 'tvText2'");
    target.tvText2 = finder.castView(view, R.id.tvText2, "field 'tvText2'");
    view = finder.findRequiredView(source, R.id.tvText3, "field 'tvText3'");
    target.tvText3 = finder.castView(view, R.id.tvText3, "field 'tvText3'");
  }

  @Override
  public void unbind(T target) {
    target.ivIcon = null;
    target.tvText1 = null;
    target.tvText2 = null;
    target.tvText3 = null;
  }
}
