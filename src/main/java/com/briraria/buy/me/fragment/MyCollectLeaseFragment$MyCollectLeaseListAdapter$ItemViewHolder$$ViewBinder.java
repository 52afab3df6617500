/*
 * Looks up the five views of a row in the lease favorites list (head label, cover image, title,
 * price and sales) by id, casts each to its field type and stores it in MyCollectLeaseFragment's
 * ItemViewHolder; unbind sets the same five fields back to null.
 */
package com.briraria.buy.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyCollectLeaseFragment$MyCollectLeaseListAdapter$ItemViewHolder$$ViewBinder<T extends MyCollectLeaseFragment.MyCollectLeaseListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup must find its id in the row layout, otherwise findRequiredView fails with a
    // message naming the field; the ids mirror the @Bind annotations on the holder.
    view = (View) finder.findRequiredView(source, R.id.tv_head_form, "field 'mTvHeadForm'");
    target.mTvHeadForm = (TextView) finder.castView(view, R.id.tv_head_form, "field 'mTvHeadForm'");
    view = (View) finder.findRequiredView(source, R.id.iv_collect_head, "field 'mIvCollectHead'");
    target.mIvCollectHead = (ImageView) finder.castView(view, R.id.iv_collect_head, "field 'mIvCollectHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_collect_title, "field 'mTvCollectTitle'");
    target.mTvCollectTitle = (TextView) finder.castView(view, R.id.tv_collect_title, "field 'mTvCollectTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_collect_price, "field 'mTvCollectPrice'");
    target.mTvCollectPrice = (TextView) finder.castView(view, R.id.tv_collect_price, "field 'mTvCollectPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_collect_sales, "field 'mTvCollectSales'");
    target.mTvCollectSales = (TextView) finder.castView(view, R.id.tv_collect_sales, "field 'mTvCollectSales'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all five fields releases the holder's view references.
    target.mTvHeadForm = null;
    target.mIvCollectHead = null;
    target.mTvCollectTitle = null;
    target.mTvCollectPrice = null;
    target.mTvCollectSales = null;
  }
}
