/*
 * Connects the five views of one course list row to an ItemViewHolder by resource id, casting each
 * to the field's type. No click listeners are attached, so the order button is bound as a field
 * only.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class CourseListFragment$TemplateListAdapter$ItemViewHolder$$ViewBinder<T extends CourseListFragment.TemplateListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvSoildCount, "field 'tvSoildCount'");
    target.tvSoildCount = finder.castView(view, R.id.tvSoildCount, "field 'tvSoildCount'");
    view = finder.findRequiredView(source, R.id.btnOrder, "field 'btnOrder'");
    target.btnOrder = finder.castView(view, R.id.btnOrder, "field 'btnOrder'");
  }

  @Override
  public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvSoildCount = null;
    target.btnOrder = null;
  }
}
