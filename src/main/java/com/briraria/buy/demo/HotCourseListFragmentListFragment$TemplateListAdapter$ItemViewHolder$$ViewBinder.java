/*
 * Binds the four views of one hot-course list item to the matching fields of an ItemViewHolder by
 * their resource ids. `bind` looks up each view in the source and casts it to the field's type,
 * and `unbind` clears the same four fields.
 */
package com.briraria.buy.demo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class HotCourseListFragmentListFragment$TemplateListAdapter$ItemViewHolder$$ViewBinder<T extends HotCourseListFragmentListFragment.TemplateListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id makes the finder raise an error, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tvCost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.lytMain, "field 'lytMain'");
    target.lytMain = finder.castView(view, R.id.lytMain, "field 'lytMain'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the holder from keeping references to views of a layout it no
    // longer uses.
    target.ivIcon = null;
    target.tvText = null;
    target.tvCost = null;
    target.lytMain = null;
  }
}
