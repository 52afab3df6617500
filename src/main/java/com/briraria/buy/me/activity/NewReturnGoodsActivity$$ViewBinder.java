/*
 * Binds the return and after-sales screen's views from its layout into the fields of
 * NewReturnGoodsActivity, and routes clicks on the return row, the exchange row and the submit
 * button to its onViewClicked method. bind must run before the activity reads any of these fields.
 * unbind later sets every bound field to null, but it leaves the click listeners on the views.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;
import com.briraria.buy.shop.view.PlusMinusView;

/**
 * Works on any subclass of the activity, because it only touches package-visible fields and the
 * one public click method.
 */
public class NewReturnGoodsActivity$$ViewBinder<T extends NewReturnGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view through finder in source, stores it in the matching field, and adds a
   * listener where a click handler is wanted. findRequiredView fails with an error naming the
   * field if the layout lacks the id.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error message when the view is missing. Here it
    // names both the field and the click method bound to this id.
    view = finder.findRequiredView(source, R.id.ll_return_goods, "field 'mLlReturnGoods' and method 'onViewClicked'");
    target.mLlReturnGoods = finder.castView(view, R.id.ll_return_goods, "field 'mLlReturnGoods'");
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_return_checked, "field 'mIvReturnChecked'");
    target.mIvReturnChecked = finder.castView(view, R.id.iv_return_checked, "field 'mIvReturnChecked'");
    view = finder.findRequiredView(source, R.id.ll_change_goods, "field 'mLlChangeGoods' and method 'onViewClicked'");
    target.mLlChangeGoods = finder.castView(view, R.id.ll_change_goods, "field 'mLlChangeGoods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_checked, "field 'mIvChangeChecked'");
    target.mIvChangeChecked = finder.castView(view, R.id.iv_change_checked, "field 'mIvChangeChecked'");
    view = finder.findRequiredView(source, R.id.plus_minus_view, "field 'mPlusMinusView'");
    target.mPlusMinusView = finder.castView(view, R.id.plus_minus_view, "field 'mPlusMinusView'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvGoodsPhoto'");
    target.mIvGoodsPhoto = finder.castView(view, R.id.iv_photo, "field 'mIvGoodsPhoto'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mTvGoodsName'");
    target.mTvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'mTvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_propertys, "field 'mTvGoodsPropertys'");
    target.mTvGoodsPropertys = finder.castView(view, R.id.tv_goods_propertys, "field 'mTvGoodsPropertys'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'");
    target.mTvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'mTvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'mTvGoodsQuantity'");
    target.mTvGoodsQuantity = finder.castView(view, R.id.tv_quantity, "field 'mTvGoodsQuantity'");
    view = finder.findRequiredView(source, R.id.et_reason, "field 'mEtReason'");
    target.mEtReason = finder.castView(view, R.id.et_reason, "field 'mEtReason'");
    // The submit button has no field on the activity. It only gets a listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_new_returns, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Drops the activity's references to the views. After this the activity must not touch any of
   * these fields.
   */
  @Override
  public void unbind(T target) {
    target.mLlReturnGoods = null;
    target.mIvReturnChecked = null;
    target.mLlChangeGoods = null;
    target.mIvChangeChecked = null;
    target.mPlusMinusView = null;
    target.mIvGoodsPhoto = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPropertys = null;
    target.mTvGoodsPrice = null;
    target.mTvGoodsQuantity = null;
    target.mEtReason = null;
  }
}
