/*
 * A follow toggle built from an inflated label and tick icon, whose text, tick visibility, text
 * colour and border all follow the view's selected state. Callers set a mode with setType and then
 * drive the look through setSelected. init builds the tinted tick, the colour list and the
 * bordered background once, then starts the button as selected.
 */
package com.briraria.buy.view.appwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

import org.utils.base.view.Dimens;

/**
 * 关注button
 */

public class FollowButton extends LinearLayout {
    private TextView tvFollow;
    private ImageView ivTick;
    /**
     * Mode read by setSelected: 0 is a plain follow toggle, 1 is a mutual-follow label, and any
     * other value makes setSelected change nothing. Setting it does not redraw, so call
     * setSelected afterwards.
     */
    private int type = 0;

    public FollowButton(Context context) {
        super(context);
        init();
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setType(int type) {
        this.type = type;
    }

    private void init() {
        inflate(getContext(), R.layout.widget_follow_button, this);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        ivTick = (ImageView) findViewById(R.id.iv_tick);
        // Wrapping lets the tint work on older platform versions; the tick takes the selected text
        // colour so the two match.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(ivTick.getContext(), R.mipmap.ic_tick));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.text_attractive_default));
        ivTick.setImageDrawable(drawable);
        initFollowContainerView();
        // ColorStateList uses the first matching row, so the selected state wins; an enabled but
        // unselected label falls through to the second row.
        int[][] colorStates = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled}
        };
        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.text_attractive_default),
                ContextCompat.getColor(getContext(), R.color.text_black_deep)
        };
        ColorStateList colorStateList =
                new ColorStateList(colorStates, colors);
        tvFollow.setTextColor(colorStateList);
        // Runs while type is still 0, so a new button shows the followed text and tick until a
        // caller changes it.
        setSelected(true);
    }

    private void initFollowContainerView() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        drawable.setStroke(Dimens.px(getContext(), 0.5F), ContextCompat.getColor(getContext(), R.color.attractive_default));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        drawable1.setStroke(Dimens.px(getContext(), 0.5F), ContextCompat.getColor(getContext(), R.color.text_black_deep));
        // Same first-match order as the text colours: the highlighted border is checked first, so
        // the plain border shows only when unselected.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawable1);
        ViewCompat.setBackground(this, stateListDrawable);
    }

    @Override
    public void setSelected(boolean selected) {
        if (type == 0) {
            super.setSelected(selected);
            if (selected) {
                tvFollow.setText(R.string.followed);
                ivTick.setVisibility(VISIBLE);
            } else {
                tvFollow.setText(R.string.follow);
                ivTick.setVisibility(GONE);
            }
        } else if (type == 1) {
            // Mode 1 keeps the view selected whatever is passed in, so the border and text stay
            // highlighted; the argument only chooses between the mutual and the followed label,
            // and the tick stays hidden.
            super.setSelected(true);
            if (selected) {
                tvFollow.setText(R.string.each_other_follow);
                ivTick.setVisibility(GONE);
            } else {
                tvFollow.setText(R.string.followed);
                ivTick.setVisibility(GONE);
            }
        }

    }
}
