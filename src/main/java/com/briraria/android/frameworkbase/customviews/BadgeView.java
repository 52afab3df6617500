/*
 * TextView drawn as a small rounded badge over another view. setTargetView places the badge in the
 * target's FrameLayout parent, or wraps the target in a new FrameLayout that takes the target's
 * place. The badge is added after the target so it draws on top. Empty text, or a count of 0 or
 * less, hides it.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：盖在目标控件上的小文字，setTargetView 把目标放进一个 FrameLayout 并把角标叠在上面
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout params anchored to the right top corner. setBadgeGravity casts to this type,
        // so the params must stay FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        setLayoutParams(lp);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // Sets a 9 dp corner radius in red; the badge starts hidden until text is set.
        setBackground(9, Color.RED);
        setVisibility(View.GONE);
    }

    /**
     * @param dipRadius 圆角半径(dp)
     */
    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dipToPx(dipRadius));
        bg.setColor(badgeColor);
        setBackgroundDrawable(bg);
    }

    /** 文字为空时隐藏角标 */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // All text changes pass through here, so both setBadgeCount and plain setText control
        // visibility.
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        super.setText(text, type);
    }

    /** count 不大于 0 时隐藏角标 */
    public void setBadgeCount(int count) {
        setText(count <= 0 ? "" : String.valueOf(count));
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setTargetView(View target) {
        // Detaches from any previous target first, so calling again moves the badge; a null target
        // only detaches it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // If the target has no parent, neither branch runs and the badge stays detached.
        ViewParent parent = target.getParent();
        // An existing FrameLayout parent can hold the badge directly over the target.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            // The index and params are kept so the wrapper takes the target's exact slot and size
            // in the old parent.
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            badgeContainer.setLayoutParams(targetParams);
            // The target now fills the wrapper, which carries the target's old params.
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, index, targetParams);
            badgeContainer.addView(target);
            badgeContainer.addView(this);
        }
    }

    private int dipToPx(float dip) {
        // Rounds to the nearest pixel: at density 3.0, 9 dp gives 9 × 3 + 0.5 = 27.5, which
        // truncates to 27 px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
