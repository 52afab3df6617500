/*
 * Copies views from a CommunityPalaceFragment layout into its seven annotated fields, and clears
 * them again. bind looks up each id with findRequiredView and casts it with castView to the
 * field's declared type, passing the field name for error messages. unbind sets every one of those
 * fields back to null.
 */
package com.briraria.buy.community;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class CommunityPalaceFragment$$ViewBinder<T extends com.briraria.buy.community.CommunityPalaceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw rather than leave the field null, so the layout must
   * contain all seven ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lytHotTopic, "field 'lytHotTopic'");
    target.lytHotTopic = finder.castView(view, R.id.lytHotTopic, "field 'lytHotTopic'");
    view = finder.findRequiredView(source, R.id.hsvHotTopic, "field 'hsvHotTopic'");
    target.hsvHotTopic = finder.castView(view, R.id.hsvHotTopic, "field 'hsvHotTopic'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.lytContainer, "field 'lytContainer'");
    target.lytContainer = finder.castView(view, R.id.lytContainer, "field 'lytContainer'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.lytMain, "field 'lytMain'");
    target.lytMain = finder.castView(view, R.id.lytMain, "field 'lytMain'");
    view = finder.findRequiredView(source, R.id.lytHotPost, "field 'lytHotPost'");
    target.lytHotPost = finder.castView(view, R.id.lytHotPost, "field 'lytHotPost'");
  }

  /**
   * After this, the fragment's bound view fields are null until bind runs again.
   */
  @Override
  public void unbind(final T target) {
    target.lytHotTopic = null;
    target.hsvHotTopic = null;
    target.appBarLayout = null;
    target.lytContainer = null;
    target.swipeLayout = null;
    target.lytMain = null;
    target.lytHotPost = null;
  }
}
