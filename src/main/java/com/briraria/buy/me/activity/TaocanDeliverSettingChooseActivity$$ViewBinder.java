/*
 * Wires the delivery-setting screen's views to its activity: bind looks up four required views by
 * id, casts each into its field, and routes debounced taps on the confirm button to onViewClicked,
 * while unbind clears the same four fields.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class TaocanDeliverSettingChooseActivity$$ViewBinder<T extends TaocanDeliverSettingChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIcon1, "field 'ivIcon1'");
    target.ivIcon1 = finder.castView(view, R.id.ivIcon1, "field 'ivIcon1'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvKuCun, "field 'tvKuCun'");
    target.tvKuCun = finder.castView(view, R.id.tvKuCun, "field 'tvKuCun'");
    // The description names both the field and the click method because this one view serves both,
    // and it is the text reported if the view cannot be found.
    view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = finder.castView(view, R.id.btnSure, "field 'btnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivIcon1 = null;
    target.tvName = null;
    target.tvKuCun = null;
    target.btnSure = null;
  }
}
