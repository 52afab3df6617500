/*
 * Binds the title and content editors, the preview image and the caption text into
 * ShareArticalActivity by resource id. findRequiredView fails binding if any id is absent from the
 * layout.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class ShareArticalActivity$$ViewBinder<T extends ShareArticalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
  }

  /**
   * Clears all four fields that bind set, so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.etTitle = null;
    target.etContent = null;
    target.ivIcon = null;
    target.tvText = null;
  }
}
