/*
 * Connects CourseDetailActivity's annotated fields and click handlers to the views in its inflated
 * layout. bind looks up each view by resource id, casts it to the field's type and stores it on
 * the target. For four buttons it also attaches a click listener that forwards to the matching
 * handler method on the activity. unbind clears every field bind set, so the activity holds no
 * view references after unbinding.
 */
package com.briraria.buy.childstudy;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.android.frameworkbase.customviews.ImageViewPager;
import com.briraria.buy.R;

public class CourseDetailActivity$$ViewBinder<T extends CourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so each of these ids must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.ivp, "field 'imageViewPager'");
    target.imageViewPager = finder.castView(view, R.id.ivp, "field 'imageViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.btnCollect, "field 'btnCollect' and method 'onBtnCollectClicked'");
    target.btnCollect = finder.castView(view, R.id.btnCollect, "field 'btnCollect'");
    // DebouncingOnClickListener suppresses a second click until the first has been handled, so a
    // double tap on the collect button sends only one favorite request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCollectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tvCost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvSoldCount, "field 'tvSoldCount'");
    target.tvSoldCount = finder.castView(view, R.id.tvSoldCount, "field 'tvSoldCount'");
    view = finder.findRequiredView(source, R.id.btnChooseClass, "field 'btnChooseClass' and method 'onBtnChooseClassClicked'");
    target.btnChooseClass = finder.castView(view, R.id.btnChooseClass, "field 'btnChooseClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnChooseClassClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.toolbar11, "field 'toolbar11'");
    target.toolbar11 = finder.castView(view, R.id.toolbar11, "field 'toolbar11'");
    view = finder.findRequiredView(source, R.id.lytHeadContent, "field 'lytHeadContent'");
    target.lytHeadContent = finder.castView(view, R.id.lytHeadContent, "field 'lytHeadContent'");
    // btnBack and btnShare have no fields on the activity; they are only looked up so their clicks
    // can be routed to onBtnBackClicked and onBtnShareClicked.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'onBtnBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnShare, "method 'onBtnShareClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShareClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imageViewPager = null;
    target.indicator = null;
    target.btnCollect = null;
    target.tvName = null;
    target.tvCost = null;
    target.tvTime = null;
    target.tvSoldCount = null;
    target.btnChooseClass = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar11 = null;
    target.lytHeadContent = null;
  }
}
