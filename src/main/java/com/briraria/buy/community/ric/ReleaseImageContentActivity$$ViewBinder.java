/*
 * Binds the release-post screen's views into its fields and routes taps on the release button to
 * the screen, as ButterKnife's binding step for that activity. bind looks up each view by id in
 * the source, casts it to the field's type and stores it on the target. unbind clears the same
 * eight fields so the target stops holding its views.
 */
package com.briraria.buy.community.ric;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ReleaseImageContentActivity$$ViewBinder<T extends ReleaseImageContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the layout lacks the id, ButterKnife throws, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.cbAnonymous, "field 'cbAnonymous'");
    target.cbAnonymous = finder.castView(view, R.id.cbAnonymous, "field 'cbAnonymous'");
    view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.lytNormal, "field 'lytNormal'");
    target.lytNormal = finder.castView(view, R.id.lytNormal, "field 'lytNormal'");
    view = finder.findRequiredView(source, R.id.etPrice, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.etPrice, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.lytPrice, "field 'lytPrice'");
    target.lytPrice = finder.castView(view, R.id.lytPrice, "field 'lytPrice'");
    view = finder.findRequiredView(source, R.id.etExchange, "field 'etExchange'");
    target.etExchange = finder.castView(view, R.id.etExchange, "field 'etExchange'");
    view = finder.findRequiredView(source, R.id.lytExchange, "field 'lytExchange'");
    target.lytExchange = finder.castView(view, R.id.lytExchange, "field 'lytExchange'");
    view = finder.findRequiredView(source, R.id.btnRelease, "method 'onBtnReleaseClicked'");
    // The debouncing listener lets one click through and ignores repeat taps until the next frame,
    // so a quick double tap does not send two release requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnReleaseClicked();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.cbAnonymous = null;
    target.etTitle = null;
    target.etContent = null;
    target.lytNormal = null;
    target.etPrice = null;
    target.lytPrice = null;
    target.etExchange = null;
    target.lytExchange = null;
  }
}
