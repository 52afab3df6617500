/*
 * Fills each AppraiseHolder view field by looking up its layout id in the source view and casting
 * it to the field's type, and unbind sets the fields back to null. ButterKnife.bind in
 * AppraiseHolder's constructor runs this binder. The constructor then builds its image array from
 * img1 to img5, so the array holds only the views set here.
 */
package com.briraria.buy.shop.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class AppraiseAdapter$AppraiseHolder$$ViewBinder<T extends AppraiseAdapter.AppraiseHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair first finds a required view, then casts it to the field's type. The quoted text
    // names the field in the error ButterKnife raises when the id is absent from the layout or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.tv_appraise_content, "field 'tvAppraiseContent'");
    target.tvAppraiseContent = finder.castView(view, R.id.tv_appraise_content, "field 'tvAppraiseContent'");
    view = finder.findRequiredView(source, R.id.tv_appraise_time, "field 'tvAppraiseTime'");
    target.tvAppraiseTime = finder.castView(view, R.id.tv_appraise_time, "field 'tvAppraiseTime'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'llImg'");
    target.llImg = finder.castView(view, R.id.ll_img, "field 'llImg'");
    view = finder.findRequiredView(source, R.id.tv_attribute, "field 'tvAttribute'");
    target.tvAttribute = finder.castView(view, R.id.tv_attribute, "field 'tvAttribute'");
    // The five picture slots are bound one by one. AppraiseHolder gathers them into its imgs array
    // in this same order, which is the order pictures are assigned.
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.img4, "field 'img4'");
    target.img4 = finder.castView(view, R.id.img4, "field 'img4'");
    view = finder.findRequiredView(source, R.id.img5, "field 'img5'");
    target.img5 = finder.castView(view, R.id.img5, "field 'img5'");
  }

  @Override
  public void unbind(T target) {
    // This clears every reference set in bind. The holder's imgs array is not a bound field, so it
    // is left untouched here.
    target.tvAppraiseContent = null;
    target.tvAppraiseTime = null;
    target.tvUserName = null;
    target.llImg = null;
    target.tvAttribute = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
  }
}
