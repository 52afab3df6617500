/*
 * Draws a small button with rounded corners in one of three numbered looks, picked from the layout
 * attribute or later through setButtonType. The constructor sets the corner radius, text size and
 * centring first, then applies the look. Each look builds a new GradientDrawable from the stored
 * radius.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UIButton;

public class SmallActionButton extends UIButton {
    /**
     * Holds the type last passed to setButtonType, so setting the same type again skips the
     * restyle.
     */
    private int buttonType;
    private int cornerRadius;

    public SmallActionButton(Context context) {
        this(context, null);
    }

    public SmallActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 matches none of the three types, so the setButtonType call below always applies a
        // style.
        buttonType = -1;
        // Must be set before setButtonType runs, because each style method rounds its corners with
        // this value.
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.small_action_button_corner);
        // The dimension is already in pixels, so the unit is COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.small_action_button_text_size));
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmallActionButton);
        // Without the attribute, the type defaults to 2, the attractive look.
        setButtonType(a.getInt(R.styleable.SmallActionButton_samllActionButton_type, 2));
        a.recycle();
    }

    // 0: warning, 1: ignorable, 2: attractive
    public void setButtonType(int type) {
        // A type outside 0 to 2 matches no case: the look stays as it was, but the value is still
        // stored in buttonType.
        if (buttonType != type) {
            switch (type) {
                case 0:
                    applyWarningStyle();
                    break;
                case 1:
                    applyIgnorableStyle();
                    break;
                case 2:
                    applyAttractiveStyle();
                    break;
            }
            buttonType = type;
        }
    }

    private void applyWarningStyle() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.action_button_warning_text));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.action_button_warning_background));
        // The eight values are the x and y radii of the four corners, all equal, so every corner
        // is rounded the same.
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(background);
    }

    private void applyIgnorableStyle() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.action_button_ignorable_text));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.action_button_ignorable_background));

        // Only the ignorable look gets an outline, a stroke whose width and colour come from
        // resources.
        background.setStroke(getResources().getDimensionPixelOffset(R.dimen.action_button_ignorable_stroke_width),
                ContextCompat.getColor(getContext(), R.color.action_button_ignorable_stroke)
        );
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(background);
    }

    private void applyAttractiveStyle() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.action_button_attractive_text));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.action_button_attractive_background));
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(background);
    }
}
