/*
 * Styles a text view entirely in code as a bottom action button. Its background and text colour
 * each switch between two resource colours depending on whether the view is enabled. The text is
 * centred at size 16, with a fixed vertical padding.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velnenia.uicore.R;

public class BottomActionButton extends AppCompatTextView {
    public BottomActionButton(Context context) {
        this(context, null);
    }

    public BottomActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StateListDrawable backgroundDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches. The disabled set uses the
        // negated attribute, so it matches only when enabled is false.
        backgroundDrawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.bottom_action_button_background_normal)));
        backgroundDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.bottom_action_button_background_disable)));
        setBackground(backgroundDrawable);
        setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        }, new int[]{
                ContextCompat.getColor(getContext(), R.color.bottom_action_button_text_normal),
                ContextCompat.getColor(getContext(), R.color.bottom_action_button_text_disable)
        }));
        setGravity(Gravity.CENTER);
        // The one-argument setTextSize is in scaled pixels, so 16 follows the user's font-size
        // setting.
        setTextSize(16);
        // Runs after the superclass constructor, so it replaces any padding given in XML. Top and
        // bottom get the dimension resource, and left and right are forced to zero.
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.bottom_action_button_vertical_padding), 0, getResources().getDimensionPixelOffset(R.dimen.bottom_action_button_vertical_padding));
    }
}
