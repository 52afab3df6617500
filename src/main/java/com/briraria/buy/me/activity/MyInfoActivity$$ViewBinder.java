/*
 * Wires MyInfoActivity's annotated fields and click handlers to its inflated layout, as the
 * ButterKnife view binder for that activity. bind looks up each view by resource id in the source,
 * casts it into the matching target field and attaches debounced click listeners. unbind later
 * drops the field references. bind must run after the layout exists, because every lookup is
 * required.
 */
package com.briraria.buy.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;
import com.briraria.buy.me.widget.CircleImageView;

public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent, and its description string names the
   * field or method in that error. A layout that lacks any of these ids therefore fails at bind
   * time rather than with a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.tv_gender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nickname, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_zhima, "field 'mTvZhima'");
    target.mTvZhima = finder.castView(view, R.id.tv_zhima, "field 'mTvZhima'");
    // ll_phone is used twice: its view is stored in mLlPhone and its clicks also go to bindPhone,
    // which is why the description names both.
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'mLlPhone' and method 'bindPhone'");
    target.mLlPhone = finder.castView(view, R.id.ll_phone, "field 'mLlPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindPhone();
      }
    });
    // Five rows and the save button share onViewClicked, which tells them apart by the clicked
    // view's id; these views are looked up only to attach listeners and are not stored.
    view = finder.findRequiredView(source, R.id.ll_nickname, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_gender, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_avatar, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_birthday, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhima, "method 'openZhima'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openZhima();
      }
    });
  }

  /**
   * Only the seven field references are nulled; the listeners set in bind stay on their views and
   * still reach the target.
   */
  @Override public void unbind(T target) {
    target.mTvBirthday = null;
    target.mTvGender = null;
    target.mTvPhone = null;
    target.mTvNickName = null;
    target.mIvHead = null;
    target.mTvZhima = null;
    target.mLlPhone = null;
  }
}
