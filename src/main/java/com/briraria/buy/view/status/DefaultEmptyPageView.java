/*
 * Supplies the empty-state page for a status layout: an inflated icon-and-text view that reports
 * the EMPTY status. The icon and text resource ids are kept in fields. Values set before the view
 * exists are applied when it is inflated, and values set afterwards also update the live widgets.
 */
package com.briraria.buy.view.status;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;

public class DefaultEmptyPageView implements StatusView {
    private TextView tvText;
    private ImageView ivIcon;
    /**
     * These defaults are used until setIcon or setText replaces them, and they are read once in
     * onCreateStatusView.
     */
    private int iconResId = R.drawable.ic_empty_default;
    private int textResId = R.string.empty_page_default_text;

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_page_empty_default,parent,false);
        ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
        tvText = (TextView)view.findViewById(R.id.tvContent);

        ivIcon.setImageResource(iconResId);
        tvText.setText(textResId);
        return view;
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final void onViewAttachedToWindow() {

    }

    @Override
    public final void onViewDetachedFromWindow() {

    }

    @Override
    public final int getStatus() {
        return ViewStatus.EMPTY;
    }

    public void setIcon(@DrawableRes int resourceId) {
        iconResId = resourceId;
        // ivIcon stays null until onCreateStatusView has run, so before that only the stored id
        // changes; tvText in setText follows the same rule.
        if (ivIcon != null) {
            ivIcon.setImageResource(resourceId);
        }
    }

    public void setText(@StringRes int resourceId) {
        textResId = resourceId;
        if (tvText != null) {
            tvText.setText(resourceId);
        }
    }



}
