/*
 * Supplies a scrollable network-failure panel for a status layout, reporting status 3. It keeps a
 * reference to the layout only between onAttach and onDetach. Its refresh button uses that
 * reference to switch the layout to status 2, if the layout has one. The panel fills its parent,
 * has 10dp padding on every side converted to pixels for the device, and a white background.
 */
package com.velnenia.shop.module.distribution.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;
import org.b.a.statusbar.StatusLayout;

public class ScrollNetworkFailureStatusView  extends NestedScrollView implements StatusLayout.StatusView {

  private TextView refreshButton;
  private StatusLayout statusCallback;

  public ScrollNetworkFailureStatusView(Context context) {
    this(context, null);
  }

  public ScrollNetworkFailureStatusView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrollNetworkFailureStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.layout_page_scroll_net_failure, this);
    refreshButton = (TextView) findViewById(R.id.refreshButton);
    // Default refresh action: it does nothing when the view is detached (callback null) or when
    // the layout has no status 2 registered, so a click never requests a missing status.
    refreshButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (statusCallback != null && statusCallback.hasStatus(2)) {
          statusCallback.showStatus(2);
        }
      }
    });
    setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    setPadding(DensityUtils.dpToPx(getContext(), 10.0F),
        DensityUtils.dpToPx(getContext(), 10.0F),
        DensityUtils.dpToPx(getContext(), 10.0F),
        DensityUtils.dpToPx(getContext(), 10.0F));
    setBackgroundColor(0xFFFFFFFF);
  }

  /**
   * Replaces the default listener set in the constructor, so the built-in switch to status 2 no
   * longer happens unless the new listener does it.
   */
  public void setOnRefreshButtonClickListener(OnClickListener listener) {
    refreshButton.setOnClickListener(listener);
  }

  /**
   * The layout stored here is the only route the default refresh click has back to the status
   * layout; onDetach clears it.
   */
  @Override
  public void onAttach(StatusLayout statusLayout) {
    this.statusCallback = statusLayout;
  }

  @Override
  public void onDetach(StatusLayout statusLayout) {
    this.statusCallback = null;
  }

  @Override
  public int getStatus() {
    return 3;
  }
}
