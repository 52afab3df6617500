/*
 * Binds MyCommunityFragment's view fields and click handlers to views found by id in the given
 * source, and clears those fields again on unbind. bind needs the fragment's layout to exist
 * already. unbind only nulls the six fields; the three click listeners stay attached to their
 * views.
 */
package com.briraria.buy.community;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.buy.R;

public class MyCommunityFragment$$ViewBinder<T extends MyCommunityFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted field or method name when the
   * id is absent, and castView converts the found view to the type of the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stlType, "field 'stlType'");
    target.stlType = finder.castView(view, R.id.stlType, "field 'stlType'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.lytTopic1, "field 'lytTopic1'");
    target.lytTopic1 = finder.castView(view, R.id.lytTopic1, "field 'lytTopic1'");
    view = finder.findRequiredView(source, R.id.lytSearchBarContainer, "method 'onLytSearchBarContainerClicked'");
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a quick
    // double tap runs the fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLytSearchBarContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ivLogoutCommunity, "method 'onIvLogoutCommunityClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onIvLogoutCommunityClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnReleaseCommunity, "method 'onBtnReleaseCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtnReleaseCommunity();
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; afterwards these fields
   * are null, which the fragment's async callbacks test before touching views.
   */
  @Override public void unbind(T target) {
    target.stlType = null;
    target.viewPager = null;
    target.tvName = null;
    target.tvCount = null;
    target.swipeLayout = null;
    target.lytTopic1 = null;
  }
}
