/*
 * Connects BabyCarListActivity's two tab layouts to its mRlDefaultSort and mRlFilter fields and
 * routes their clicks to defaultSort and filter through ButterKnife's debouncing listeners; unbind
 * clears both fields.
 */
package com.briraria.buy.shop.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class BabyCarListActivity$$ViewBinder<T extends com.briraria.buy.shop.activity.BabyCarListActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description if the layout lacks the id, so both
		// ids must exist in the activity's layout.
		view = finder.findRequiredView(source, R.id.rl_default_sort, "field 'mRlDefaultSort' and method 'defaultSort'");
		target.mRlDefaultSort = finder.castView(view, R.id.rl_default_sort, "field 'mRlDefaultSort'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View p0
			) {
				target.defaultSort();
			}
		});
		view = finder.findRequiredView(source, R.id.rl_filter, "field 'mRlFilter' and method 'filter'");
		target.mRlFilter = finder.castView(view, R.id.rl_filter, "field 'mRlFilter'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View p0
			) {
				target.filter();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mRlDefaultSort = null;
		target.mRlFilter = null;
	}
}
