/*
 * Binds the seven views of one address row (name, phone, address text, edit and delete buttons,
 * default checkbox and its container) into an AddressListAdapter.ItemViewHolder, and nulls them
 * all again on unbind.
 */
package com.briraria.buy.me.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class AddressListAdapter$ItemViewHolder$$ViewBinder<T extends com.briraria.buy.me.adapter.AddressListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the row layout lacks the id; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // The edit and delete controls are TextViews in the layout, not Button widgets, and are cast
    // as such.
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit'");
    target.btnEdit = (TextView) finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = (TextView) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    // The checkbox only displays the default state; clicks are taken on the surrounding
    // LinearLayout bound next.
    view = finder.findRequiredView(source, R.id.cb_set_default, "field 'cbDefault'");
    target.cbDefault = (CheckBox) finder.castView(view, R.id.cb_set_default, "field 'cbDefault'");
    view = finder.findRequiredView(source, R.id.ll_set_default, "field 'llDefault'");
    target.llDefault = (LinearLayout) finder.castView(view, R.id.ll_set_default, "field 'llDefault'");
  }

  @Override
  public void unbind(T target) {
    // Every one of the seven references set in bind is cleared here.
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.btnEdit = null;
    target.btnDelete = null;
    target.cbDefault = null;
    target.llDefault = null;
  }
}
