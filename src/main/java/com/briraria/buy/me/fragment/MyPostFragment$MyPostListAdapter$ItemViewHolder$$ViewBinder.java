/*
 * Binds the eleven view fields of the post-list row holder to views in its layout and clears them
 * again. bind looks up each required view by id in source, casts it to the field's type and
 * assigns it to target. unbind nulls the same fields so the holder stops referencing the views.
 * The holder's own ButterKnife.bind call drives bind, so its fields are set before any row is
 * filled.
 */
package com.briraria.buy.me.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyPostFragment$MyPostListAdapter$ItemViewHolder$$ViewBinder<T extends MyPostFragment.MyPostListAdapter.ItemViewHolder>
  implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. The description string names the field for the library's error
   * message if the id is absent from the layout or the view cannot be cast.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = (TextView) finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.ivImage1, "field 'ivImage1'");
    target.ivImage1 = (ImageView) finder.castView(view, R.id.ivImage1, "field 'ivImage1'");
    view = finder.findRequiredView(source, R.id.ivImage2, "field 'ivImage2'");
    target.ivImage2 = (ImageView) finder.castView(view, R.id.ivImage2, "field 'ivImage2'");
    view = finder.findRequiredView(source, R.id.ivImage3, "field 'ivImage3'");
    target.ivImage3 = (ImageView) finder.castView(view, R.id.ivImage3, "field 'ivImage3'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivUser, "field 'ivUser'");
    target.ivUser = (ImageView) finder.castView(view, R.id.ivUser, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLiuYan, "field 'tvLiuYan'");
    target.tvLiuYan = (TextView) finder.castView(view, R.id.tvLiuYan, "field 'tvLiuYan'");
    view = finder.findRequiredView(source, R.id.tvReleaseData, "field 'tvReleaseData'");
    target.tvReleaseData =
      (TextView) finder.castView(view, R.id.tvReleaseData, "field 'tvReleaseData'");
    view = finder.findRequiredView(source, R.id.lytImgContainer, "field 'lytImgContainer'");
    target.lytImgContainer =
      (FrameLayout) finder.castView(view, R.id.lytImgContainer, "field 'lytImgContainer'");
    // The layout id iv_delete_post differs from the field name mIvDeletePost, and the description
    // string uses the field name.
    view = finder.findRequiredView(source, R.id.iv_delete_post, "field 'mIvDeletePost'");
    target.mIvDeletePost = (ImageView) finder.castView(view, R.id.iv_delete_post, "field 'mIvDeletePost'");
  }

  /**
   * unbind clears exactly the fields set in bind, one to one, so a field added to bind needs a
   * matching null assignment here.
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
    target.mIvDeletePost = null;
  }
}
