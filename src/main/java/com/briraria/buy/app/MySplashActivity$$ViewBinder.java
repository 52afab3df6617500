/*
 * Binds the videoView field of MySplashActivity to the view with the videoView id. The field-name
 * strings are used in ButterKnife's error message when that view is missing or has the wrong type.
 */
package com.briraria.buy.app;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MySplashActivity$$ViewBinder<T extends com.briraria.buy.app.MySplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
  }

  @Override public void unbind(T target) {
    // Clearing the field drops the activity's reference to the view after unbinding.
    target.videoView = null;
  }
}
