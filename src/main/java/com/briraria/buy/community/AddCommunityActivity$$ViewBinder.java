/*
 * Connects AddCommunityActivity to its layout: bind looks up the two sort labels by id, stores
 * them in the activity's fields and routes their clicks to the matching toggle methods, while
 * unbind clears those fields.
 */
package com.briraria.buy.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.DResizableTextView;
import com.briraria.buy.R;

public class AddCommunityActivity$$ViewBinder<T extends AddCommunityActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description when the id is missing, so the layout
		// must contain both labels; the debouncing listener keeps a quick double tap from toggling
		// twice.
		view = finder.findRequiredView(source, R.id.tvHostest, "field 'tvHostest' and method 'onTvHotestCicked'");
		target.tvHostest = finder.castView(view, R.id.tvHostest, "field 'tvHostest'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTvHotestCicked();
			}
		});
		view = finder.findRequiredView(source, R.id.tvNearest, "field 'tvNearest' and method 'onTvNearestCicked'");
		target.tvNearest = finder.castView(view, R.id.tvNearest, "field 'tvNearest'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTvNearestCicked();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.tvHostest = null;
		target.tvNearest = null;
	}
}
