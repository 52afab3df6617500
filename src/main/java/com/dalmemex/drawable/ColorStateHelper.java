/*
 * Builds a text ColorStateList from up to four optional colours (pressed, selected, enabled and
 * disabled) and applies it to a TextView. The colours come either from the Builder or from the
 * StateTextColor attributes of an AttributeSet. The Builder can also resolve colour resources
 * through an application context. Any colour left at the NO_COLOR sentinel is skipped.
 * getStateSize counts the colours that are set so that createColorStateList can size its arrays
 * exactly, then fill them in a fixed priority order.
 */
package com.dalmemex.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <text_color
 * lybros_pressedTextColor
 * lybros_selectedTextColor
 * lybros_normalTextColor
 * lybros_unableTextColor/>
 *
 * app:lybros_pressedTextColor="@color/app_main_orange"
 * app:lybros_normalTextColor="@color/txt_color_black"
 * app:lybros_unableTextColor="@color/txt_item_light"
 * app:lybros_selectedTextColor="@color/txt_color_black"
 *
 */
public class ColorStateHelper {
    /**
     * Sentinel meaning "colour not given". Any colour int equal to -10 is treated as unset,
     * including one a caller passed on purpose.
     */
    static final int NO_COLOR = -10;
    private int pressedTextColor;
    private int selectedTextColor;
    private int normalTextColor;
    private int unableTextColor;
    public static class Builder {
        private Context mContext;
        private int pressedTextColor = NO_COLOR;
        private int selectedTextColor = NO_COLOR;
        private int normalTextColor = NO_COLOR;
        private int unableTextColor = NO_COLOR;

        public Builder(Context context) {
            if (context != null) {
                // Only the application context is kept, so the builder holds no Activity. With a
                // null context, mContext stays null and every *Resource setter becomes a no-op.
                mContext = context.getApplicationContext();
            }
        }

        public Builder setNormalTextColorResource(@ColorRes int res) {
            if (mContext != null) {
                // Resolves the resource id to a colour int and delegates to the plain setter. The
                // other three resource setters work the same way.
                return setNormalTextColor(ContextCompat.getColor(mContext,res));
            }
            // Without a context the resource id is ignored, and the colour keeps its previous
            // value (NO_COLOR unless it was set earlier).
            return this;
        }

        public Builder setSelectedTextColorResource(@ColorRes int res) {
            if (mContext != null) {
                return setSelectedTextColor(ContextCompat.getColor(mContext,res));
            }
            return this;
        }

        public Builder setPressedTextColorResource(@ColorRes int res) {
            if (mContext != null) {
                return setPressedTextColor(ContextCompat.getColor(mContext,res));
            }
            return this;
        }

        public Builder setUnableTextColorResource(@ColorRes int res) {
            if (mContext != null) {
                return setUnableTextColor(ContextCompat.getColor(mContext,res));
            }
            return this;
        }

        public Builder setNormalTextColor(@ColorInt int color) {
            // There is no validation, so passing NO_COLOR here is the same as never setting the
            // colour.
            this.normalTextColor = color;
           return this;
        }

        public Builder setSelectedTextColor(@ColorInt int color) {
            this.selectedTextColor = color;
           return this;
        }

        public Builder setPressedTextColor(@ColorInt int color) {
            this.pressedTextColor = color;
           return this;
        }

        public Builder setUnableTextColor(@ColorInt int color) {
            this.unableTextColor = color;
           return this;
        }

        public ColorStateHelper build() {
            // Copies the four current int values, so changing the builder afterwards does not
            // affect the helper already built.
            return new ColorStateHelper(this);
        }
    }

    private ColorStateHelper(Builder builder) {
        pressedTextColor = builder.pressedTextColor;
        selectedTextColor = builder.selectedTextColor;
        normalTextColor = builder.normalTextColor;
        unableTextColor = builder.unableTextColor;
    }

    public ColorStateHelper(Context context,AttributeSet attributeSet) {
        // Each attribute missing from the XML is read as NO_COLOR, so only the states actually
        // declared end up in the list.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StateTextColor);
        if (typedArray != null) {
            normalTextColor = typedArray.getColor(R.styleable.StateTextColor_lybros_normalTextColor,NO_COLOR);
            pressedTextColor = typedArray.getColor(R.styleable.StateTextColor_lybros_pressedTextColor,NO_COLOR);
            selectedTextColor = typedArray.getColor(R.styleable.StateTextColor_lybros_selectedTextColor,NO_COLOR);
            unableTextColor = typedArray.getColor(R.styleable.StateTextColor_lybros_unableTextColor,NO_COLOR);
            // The TypedArray goes back to the framework after the last read, so no getColor call
            // may move below this line.
            typedArray.recycle();
        }
    }


    public ColorStateList createColorStateList() {
        // Counting first gives arrays with exactly one row per set colour, which leaves no null
        // state rows for ColorStateList.
        int stateSize = getStateSize();
        if (stateSize == 0) {
            // With no colours set, the text is plain black in every state.
            return ColorStateList.valueOf(Color.BLACK);
        }
        int position = 0;
        int[][] states = new int[stateSize][];
        int[] color = new int[stateSize];

        // ColorStateList uses the first row whose states all match, so this order is the priority:
        // pressed, then selected, then enabled. For example, a view that is enabled, selected and
        // pressed shows the pressed colour, and on release shows the selected colour.
        if (pressedTextColor != NO_COLOR) {
            states[position] = new int[]{android.R.attr.state_pressed};
            color[position] = pressedTextColor;
            position = position + 1;
        }

        if (selectedTextColor != NO_COLOR) {
            states[position] = new int[]{android.R.attr.state_selected};
            color[position] = selectedTextColor;
            position = position + 1;
        }

        if (normalTextColor != NO_COLOR) {
            // state_enabled is used rather than an empty catch-all row, so this colour covers only
            // enabled views and disabled ones reach the next row.
            states[position] = new int[]{android.R.attr.state_enabled};
            color[position] = normalTextColor;
            position = position + 1;
        }

        if (unableTextColor != NO_COLOR) {
            // A negated attribute id matches when the state is absent, here a disabled view.
            // position is not advanced because this is the last possible row. For example, with
            // only normal and disabled colours, stateSize is 2 and states is [[enabled],
            // [-enabled]].
            states[position] = new int[]{-android.R.attr.state_enabled};
            color[position] = unableTextColor;
        }

        return new ColorStateList(states,color);
    }

    public void into(TextView textView) {
        if (textView != null) {
            // Each call builds a new ColorStateList from the current fields.
            textView.setTextColor(createColorStateList());
        }
    }




    /**
     * These tests must stay identical to the ones in createColorStateList; otherwise the arrays
     * would be too short or would keep null rows.
     */
    private int getStateSize() {
        int size = 0;
        if (pressedTextColor != NO_COLOR) {
            size++;
        }

        if (selectedTextColor != NO_COLOR) {
            size++;
        }

        if (normalTextColor != NO_COLOR) {
            size++;
        }

        if (unableTextColor != NO_COLOR) {
            size++;
        }
        return size;
    }
}
