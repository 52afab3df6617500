/*
 * Looks up the four views of one student row and stores them in the holder's fields, then nulls
 * them in unbind.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class ClassUserListFragment$TemplateListAdapter$ItemViewHolder$$ViewBinder<T extends com.briraria.buy.childstudy.ClassUserListFragment.TemplateListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the row layout lacks the id. This holder therefore needs
    // listitem_my_class_detail to contain all four views.
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.lytMain, "field 'lytMain'");
    target.lytMain = finder.castView(view, R.id.lytMain, "field 'lytMain'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the row views be released along with the holder.
    target.ivIcon = null;
    target.tvName = null;
    target.tvDate = null;
    target.lytMain = null;
  }
}
