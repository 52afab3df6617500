/*
 * Supplies a static, centred, white empty-state panel for a status layout, inflated from a fixed
 * layout with an icon and a description line. Callers can swap the icon and text. It reports
 * status 0 and does nothing when attached or detached.
 */
package com.velnenia.shop.module.distribution.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UILinearLayout;

import org.b.a.statusbar.StatusLayout;

public class ScrollEmptyStatusView extends UILinearLayout implements StatusLayout.StatusView {

  private ImageView iconView;
  private TextView descriptionView;

  /**
   * The layout is inflated into this view itself before the two child views are looked up. The
   * background is cleared and then set to opaque white, so white is what remains.
   */
  public ScrollEmptyStatusView(Context context) {
    super(context);
    inflate(context, R.layout.layout_page_scroll_empty_default, this);
    iconView = (ImageView) findViewById(R.id.iconView);
    descriptionView = (TextView) findViewById(R.id.descriptionTextView);
    setOrientation(VERTICAL);
    setBackground(null);
    setGravity(Gravity.CENTER);
    setBackgroundColor(0xFFFFFFFF);
  }



  /**
   * Both setters skip silently if the inflated layout lacked the expected view id.
   */
  public void setIcon(@DrawableRes int iconRes) {
    if (iconView != null) {
      iconView.setImageResource(iconRes);
    }
  }

  public void setDescriptionText(@StringRes int textRes) {
    if (descriptionView != null) {
      descriptionView.setText(textRes);
    }
  }

  @Override
  public void onAttach(StatusLayout statusLayout) {

  }

  @Override
  public void onDetach(StatusLayout statusLayout) {

  }

  /**
   * Fixed status code this view answers to; no other state changes it.
   */
  @Override
  public int getStatus() {
    return 0;
  }
}
