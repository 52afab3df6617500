/*
 * Copies four views from a message row layout into a row holder's fields, and clears them again.
 * bind looks up each id in source through the finder, casts the view to the field's type and
 * assigns it. unbind nulls the same four fields so the holder stops referring to the views.
 */
package com.briraria.buy.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class SystemMessageListActivity$SystemMessageListAdapter$ItemViewHolder$$ViewBinder<T extends SystemMessageListActivity.SystemMessageListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvDate = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
