/*
 * Connects the rent dialog's layout to its fields and click handlers. bind looks up each view by
 * id in the source, casts it to the field's type and stores it on the target. For the start date,
 * end date, question icon and confirm button it also attaches a click listener that calls the
 * matching dialog method. unbind clears the stored view fields again and leaves the click
 * listeners on the views.
 */
package com.briraria.buy.shop.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ShoppingRentDialog$$ViewBinder<T extends ShoppingRentDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description strings only appear in the error ButterKnife raises when a required
   * view is absent or has the wrong type, so every id here must exist in the dialog's layout or
   * binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plus_minus_view_rent_day, "field 'mPlusMinusDaysView'");
    target.mPlusMinusDaysView = finder.castView(view, R.id.plus_minus_view_rent_day, "field 'mPlusMinusDaysView'");
    view = finder.findRequiredView(source, R.id.plus_minus_view_rent_num, "field 'mPMVRentNum'");
    target.mPMVRentNum = finder.castView(view, R.id.plus_minus_view_rent_num, "field 'mPMVRentNum'");
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartaDate' and method 'startDat'");
    target.mTvStartaDate = finder.castView(view, R.id.tv_start_date, "field 'mTvStartaDate'");
    // The anonymous listener captures the final target, so each click goes to the dialog instance
    // that was bound; the debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startDat();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate' and method 'endDate'");
    target.mTvEndDate = finder.castView(view, R.id.tv_end_date, "field 'mTvEndDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.endDate();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shop_cart, "field 'mImgCart'");
    target.mImgCart = finder.castView(view, R.id.iv_shop_cart, "field 'mImgCart'");
    view = finder.findRequiredView(source, R.id.tv_shop_cart_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_shop_cart_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_shop_stock_num, "field 'mTvStockNum'");
    target.mTvStockNum = finder.castView(view, R.id.tv_shop_stock_num, "field 'mTvStockNum'");
    view = finder.findRequiredView(source, R.id.img_rent_question, "field 'mImgQuestion' and method 'requestion'");
    target.mImgQuestion = finder.castView(view, R.id.img_rent_question, "field 'mImgQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestion();
      }
    });
    view = finder.findRequiredView(source, R.id.container_min_rent, "field 'containerMinRent'");
    target.containerMinRent = finder.castView(view, R.id.container_min_rent, "field 'containerMinRent'");
    view = finder.findRequiredView(source, R.id.tv_min_rent_tip, "field 'tvMinRentTip'");
    target.tvMinRentTip = finder.castView(view, R.id.tv_min_rent_tip, "field 'tvMinRentTip'");
    view = finder.findRequiredView(source, R.id.ll_attrs, "field 'mLlAttrs'");
    target.mLlAttrs = finder.castView(view, R.id.ll_attrs, "field 'mLlAttrs'");
    // The confirm button is bound only to a click handler and has no field, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sure();
      }
    });
  }

  /**
   * Only the view fields are set to null, so the dialog stops holding the views; listeners
   * attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mPlusMinusDaysView = null;
    target.mPMVRentNum = null;
    target.mTvStartaDate = null;
    target.mTvEndDate = null;
    target.mImgCart = null;
    target.mTvPrice = null;
    target.mTvStockNum = null;
    target.mImgQuestion = null;
    target.containerMinRent = null;
    target.tvMinRentTip = null;
    target.mLlAttrs = null;
  }
}
