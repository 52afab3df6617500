/*
 * Fills MyCourseActivity's stlType tab strip and viewPager fields from its layout, and clears them
 * on unbind. Each id is looked up as a required view and cast to the field's type, so a missing id
 * fails when bind runs.
 */
package com.briraria.buy.childstudy;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyCourseActivity$$ViewBinder<T extends MyCourseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.stlType, "field 'stlType'");
        target.stlType = finder.castView(view, R.id.stlType, "field 'stlType'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.stlType = null;
        target.viewPager = null;
    }
}
