/*
 * Binds AddCommunityFragment's two sort labels to fields and click handlers, and attaches a click
 * handler to the search bar container without storing that view in a field.
 */
package com.briraria.buy.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.android.frameworkbase.customviews.DResizableTextView;
import com.briraria.buy.R;

public class AddCommunityFragment$$ViewBinder<T extends AddCommunityFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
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
		// Only the click is wired here, so unbind has no field to clear for this view; as with the
		// labels, a missing id makes binding fail with the quoted description.
		view = finder.findRequiredView(source, R.id.lytSearchBarContainer, "method 'onLytSearchBarContainerClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLytSearchBarContainerClicked();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// The click listeners stay on the views; only the field references are released.
		target.tvHostest = null;
		target.tvNearest = null;
	}
}
