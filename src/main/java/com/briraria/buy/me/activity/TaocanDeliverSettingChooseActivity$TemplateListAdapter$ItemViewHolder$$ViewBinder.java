/*
 * Binds one row of the attribute list: bind finds the attribute-name label and the flexbox that
 * holds the value choices in the row view and stores them in the holder, and unbind clears both
 * references.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.briraria.buy.R;

public class TaocanDeliverSettingChooseActivity$TemplateListAdapter$ItemViewHolder$$ViewBinder<T extends TaocanDeliverSettingChooseActivity.TemplateListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvAttrName, "field 'tvAttrName'");
    target.tvAttrName = finder.castView(view, R.id.tvAttrName, "field 'tvAttrName'");
    // Both views are required, so a row layout lacking either id fails during bind rather than
    // later when the row is drawn.
    view = finder.findRequiredView(source, R.id.flytAttrs, "field 'flytAttrs'");
    target.flytAttrs = finder.castView(view, R.id.flytAttrs, "field 'flytAttrs'");
  }

  @Override
  public void unbind(T target) {
    target.tvAttrName = null;
    target.flytAttrs = null;
  }
}
