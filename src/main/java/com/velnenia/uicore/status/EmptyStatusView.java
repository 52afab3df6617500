/*
 * Centred, vertical, white view for a list with no data, showing an icon above a description text.
 * Callers set both through setIcon and setDescriptionText, as StatusViewFactory.createEmptyView
 * does. It reports status code 0 and does nothing on controller attach or detach.
 */
package com.velnenia.uicore.status;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UILinearLayout;
import org.b.a.statusbar.StatusLayout;

/**
 * 列表空数据显示
 */

public class EmptyStatusView extends UILinearLayout implements StatusLayout.StatusView {


    private ImageView iconView;
    private TextView descriptionView;

    /**
     * Only a Context constructor exists, so the view is built in code; inflating it from XML needs
     * a constructor that takes an AttributeSet.
     */
    public EmptyStatusView(Context context) {
        super(context);

        inflate(context, R.layout.layout_page_empty_default, this);
        iconView = (ImageView) findViewById(R.id.iconView);
        descriptionView = (TextView) findViewById(R.id.descriptionTextView);

        setOrientation(VERTICAL);
        setBackground(null);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
    }

    public void setIcon(@DrawableRes int iconRes) {
        // The field is null only if the inflated layout lacks the id, and then the call silently
        // does nothing.
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }

    public void setDescriptionText(@StringRes int resId) {
        if (descriptionView != null) {
            descriptionView.setText(resId);
        }
    }

    @Override
    public void onAttach(StatusLayout controller) {
    }

    @Override
    public void onDetach(StatusLayout controller) {

    }

    @Override
    public int getStatus() {
        return 0;
    }

    /**
     * Returns this so it can be chained, for example
     * StatusViewFactory.createDefaultEmptyView(context).withBackgroundColor(color), replacing the
     * white set in the constructor.
     */
    public EmptyStatusView withBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
        return this;
    }
}
