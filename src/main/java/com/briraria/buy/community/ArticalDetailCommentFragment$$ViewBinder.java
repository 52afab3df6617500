/*
 * Binds the comment input and send button of ArticalDetailCommentFragment, routing send clicks to
 * onViewClicked; unbind drops both field references.
 */
package com.briraria.buy.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;

public class ArticalDetailCommentFragment$$ViewBinder<T extends ArticalDetailCommentFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
		target.etComment = finder.castView(view, R.id.etComment, "field 'etComment'");
		// Debouncing drops a second click that arrives before the first is handled, so one tap
		// cannot post the comment twice.
		view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
		target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.etComment = null;
		target.btnSend = null;
	}
}
