/*
 * Binds ItemGoodsCategoryContent for ButterKnife. It finds the required grid view by id and stores
 * it in mGridView, and unbind clears that field again.
 */
package com.briraria.buy.shop.view.shopitem;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class ItemGoodsCategoryContent$$ViewBinder<T extends ItemGoodsCategoryContent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
  }
}
