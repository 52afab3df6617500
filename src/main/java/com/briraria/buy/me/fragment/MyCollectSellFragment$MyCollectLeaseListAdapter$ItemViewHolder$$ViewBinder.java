/*
 * Looks up the cover image, title, price and sales views of a row in the sell favorites list by
 * id, casts each to its field type and stores it in MyCollectSellFragment's ItemViewHolder; unbind
 * clears those four fields.
 */
package com.briraria.buy.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyCollectSellFragment$MyCollectLeaseListAdapter$ItemViewHolder$$ViewBinder<T extends MyCollectSellFragment.MyCollectLeaseListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // No head label is bound here, although the row layout is the one the lease list uses; each
    // lookup still fails if its id is absent.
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
    // Nulling releases the view references.
    target.mIvCollectHead = null;
    target.mTvCollectTitle = null;
    target.mTvCollectPrice = null;
    target.mTvCollectSales = null;
  }
}
