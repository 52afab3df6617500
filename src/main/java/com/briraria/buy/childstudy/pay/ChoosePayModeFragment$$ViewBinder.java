/*
 * Looks up every view of the pay-mode dialog by id in the given source and stores it on the
 * matching field of the target fragment. It also wires listeners that forward clicks and check
 * changes to the fragment's handler methods. bind can only run once the layout holding these ids
 * exists. unbind clears the same eight fields, so the fragment keeps no view references after its
 * view is gone. The close icon and the pay button share one click handler, which tells them apart
 * by view id.
 */
package com.briraria.buy.childstudy.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ChoosePayModeFragment$$ViewBinder<T extends ChoosePayModeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error ButterKnife raises when the id is absent from
    // the layout or the view has the wrong type, so binding fails at the first bad view.
    view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.ivClose, "field 'ivClose'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvNeedPay, "field 'tvNeedPay'");
    target.tvNeedPay = finder.castView(view, R.id.tvNeedPay, "field 'tvNeedPay'");
    view = finder.findRequiredView(source, R.id.tvZhifubao, "field 'tvZhifubao'");
    target.tvZhifubao = finder.castView(view, R.id.tvZhifubao, "field 'tvZhifubao'");
    // Only the new checked state is passed on; the fragment's handler never sees which button
    // fired.
    view = finder.findRequiredView(source, R.id.cbZhifubao, "field 'cbZhifubao' and method 'OnCbZhifubaoChecked'");
    target.cbZhifubao = finder.castView(view, R.id.cbZhifubao, "field 'cbZhifubao'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.OnCbZhifubaoChecked(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tvWeixin, "field 'tvWeixin'");
    target.tvWeixin = finder.castView(view, R.id.tvWeixin, "field 'tvWeixin'");
    view = finder.findRequiredView(source, R.id.cbWeixin, "field 'cbWeixin' and method 'OnCbWeixinChecked'");
    target.cbWeixin = finder.castView(view, R.id.cbWeixin, "field 'cbWeixin'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.OnCbWeixinChecked(p1);
        }
      });
    // The pay button reuses the same onViewClicked as the close icon; the switch on the view id
    // inside the fragment decides what happens.
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned; listeners stay on the views, which are discarded
   * with them.
   */
  @Override public void unbind(T target) {
    target.ivClose = null;
    target.tvTitle = null;
    target.tvNeedPay = null;
    target.tvZhifubao = null;
    target.cbZhifubao = null;
    target.tvWeixin = null;
    target.cbWeixin = null;
    target.btnPay = null;
  }
}
