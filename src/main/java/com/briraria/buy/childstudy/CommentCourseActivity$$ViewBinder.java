/*
 * Looks up the views of the course comment screen and stores them in CommentCourseActivity's
 * fields. It sends release-button clicks to onBtnReleaseClicked and nulls the fields in unbind.
 */
package com.briraria.buy.childstudy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class CommentCourseActivity$$ViewBinder<T extends com.briraria.buy.childstudy.CommentCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required and throws, naming the field, if activity_comment_course lacks the
    // id.
    view = finder.findRequiredView(source, R.id.ivCommentIcon, "field 'ivCommentIcon'");
    target.ivCommentIcon = finder.castView(view, R.id.ivCommentIcon, "field 'ivCommentIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvLevel, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tvLevel, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    // The release button is only looked up to attach a listener. It is never stored, so unbind
    // leaves it alone.
    view = finder.findRequiredView(source, R.id.btnRelease, "method 'onBtnReleaseClicked'");
    // Debouncing drops fast repeated taps, which keeps one press from starting several comment
    // posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBtnReleaseClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five stored views are cleared, and the button keeps its listener.
    target.ivCommentIcon = null;
    target.tvTitle = null;
    target.tvLevel = null;
    target.etContent = null;
    target.tvComment = null;
  }
}
