/*
 * Wires GoodTaocanListActivity's five @Bind fields to views by id. Clicks on btnBorrowNow are
 * routed to onBtnBorrowNowClicked through a DebouncingOnClickListener, which suppresses repeated
 * clicks that arrive in quick succession. findRequiredView fails with the quoted description when
 * an id is missing from the layout. unbind nulls the fields but leaves the click listener on the
 * button.
 */
package com.briraria.buy.shop.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class GoodTaocanListActivity$$ViewBinder<T extends GoodTaocanListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvOther, "field 'tvOther'");
    target.tvOther = finder.castView(view, R.id.tvOther, "field 'tvOther'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    // The description names both the field and the method, so a missing view reports both bindings
    // in one error.
    view = finder.findRequiredView(source, R.id.btnBorrowNow, "field 'btnBorrowNow' and method 'onBtnBorrowNowClicked'");
    target.btnBorrowNow = finder.castView(view, R.id.btnBorrowNow, "field 'btnBorrowNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnBorrowNowClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvOther = null;
    target.tvPrice = null;
    target.btnBorrowNow = null;
  }
}
