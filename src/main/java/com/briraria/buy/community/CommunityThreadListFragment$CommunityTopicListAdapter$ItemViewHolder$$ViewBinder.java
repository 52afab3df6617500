/*
 * Binds the views of one community thread row to the package-private fields of the adapter's
 * ItemViewHolder and clears them again. bind looks up eleven views by id inside the row view, and
 * the holder passes that row in through ButterKnife.bind. Each view is found with findRequiredView
 * and then cast to the field's declared type. unbind sets the same eleven fields back to null.
 */
package com.briraria.buy.community;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

/**
 * The type bound accepts ItemViewHolder and any subclass of it, so one binder serves both.
 */
public class CommunityThreadListFragment$CommunityTopicListAdapter$ItemViewHolder$$ViewBinder<T extends CommunityThreadListFragment.CommunityTopicListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that the holder passes in. Each findRequiredView call fails at once if
   * the row's layout lacks that id, so a missing view shows up when the row is created rather than
   * later at bind time. The text label in each call names the field in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    // castView turns the found View into the field's type, such as TextView, ImageView or
    // FrameLayout. A layout element of another class fails here.
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.ivImage1, "field 'ivImage1'");
    target.ivImage1 = finder.castView(view, R.id.ivImage1, "field 'ivImage1'");
    view = finder.findRequiredView(source, R.id.ivImage2, "field 'ivImage2'");
    target.ivImage2 = finder.castView(view, R.id.ivImage2, "field 'ivImage2'");
    view = finder.findRequiredView(source, R.id.ivImage3, "field 'ivImage3'");
    target.ivImage3 = finder.castView(view, R.id.ivImage3, "field 'ivImage3'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivUser, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.ivUser, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLiuYan, "field 'tvLiuYan'");
    target.tvLiuYan = finder.castView(view, R.id.tvLiuYan, "field 'tvLiuYan'");
    view = finder.findRequiredView(source, R.id.tvReleaseData, "field 'tvReleaseData'");
    target.tvReleaseData = finder.castView(view, R.id.tvReleaseData, "field 'tvReleaseData'");
    view = finder.findRequiredView(source, R.id.lytImgContainer, "field 'lytImgContainer'");
    target.lytImgContainer = finder.castView(view, R.id.lytImgContainer, "field 'lytImgContainer'");
    view = finder.findRequiredView(source, R.id.tvPicCount, "field 'tvPicCount'");
    target.tvPicCount = finder.castView(view, R.id.tvPicCount, "field 'tvPicCount'");
  }

  /**
   * Clears every field that bind set, in the same order, so the holder stops pointing at its
   * views.
   */
  @Override public void unbind(T target) {
    target.tvComment = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.ivImage3 = null;
    target.tvContent = null;
    target.ivUser = null;
    target.tvName = null;
    target.tvLiuYan = null;
    target.tvReleaseData = null;
    target.lytImgContainer = null;
    target.tvPicCount = null;
  }
}
