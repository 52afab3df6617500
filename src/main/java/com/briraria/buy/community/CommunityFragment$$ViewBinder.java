/*
 * Binds CommunityFragment's container layout and view pager to its fields, failing if either id is
 * absent from the layout, and clears both references on unbind; no click handlers are attached.
 */
package com.briraria.buy.community;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted text names the field in the error raised when the view is missing.
		view = finder.findRequiredView(source, R.id.lytCommunityContainer, "field 'lytCommunityContainer'");
		target.lytCommunityContainer = finder.castView(view, R.id.lytCommunityContainer, "field 'lytCommunityContainer'");
		view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
	}

	@Override
	public void unbind(T target) {
		target.lytCommunityContainer = null;
		target.viewPager = null;
	}
}
