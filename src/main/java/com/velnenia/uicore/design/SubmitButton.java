/*
 * Makes a submit button whose background and text colour switch between two resources depending on
 * whether the view is enabled. Its height is always forced to 68dp, whatever the layout asks for.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UIButton;

import org.b.a.statusbar.DensityUtils;

public class SubmitButton extends UIButton {
    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
        applyTextColors();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.submit_button_text_size));
        setGravity(Gravity.CENTER);
    }

    private void applyTextColors() {
        int textColors[] = new int[]{
                ContextCompat.getColor(getContext(), R.color.submit_action_button_text_normal),
                ContextCompat.getColor(getContext(), R.color.submit_action_button_text_disable),
        };
        // These state sets pair by index with textColors: the first matches enabled, and the
        // negated second matches disabled. The first matching set wins.
        int stateList[][] = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        };
        setTextColor(new ColorStateList(stateList, textColors));
    }

    private void applyBackground() {
        // Each addState pairs a state with a drawable, and the negated state_enabled matches
        // disabled. Calling setEnabled therefore swaps the background with no other code.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_enabled}, ContextCompat.getDrawable(getContext(), R.drawable.bg_bottom_action_button_normal));
        bg.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(getContext(), R.drawable.bg_bottom_action_button_unable));
        setBackground(bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an EXACTLY spec of 68dp converted by
        // DensityUtils, so layout_height has no effect. Width is measured from the parent's spec
        // as given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPixelSize(getContext(), 68.0F), MeasureSpec.EXACTLY));
    }
}
