/*
 * Builds a ColorStateList of text colors for up to four view states and applies it to a TextView.
 * The colors come either from XML attributes read in textColorState or from Builder setters. Each
 * Builder call to textColor or createColorStateList wraps the builder in a fresh ColorStateHelper.
 * That helper turns every color that is not the sentinel into an ordered list of state/color
 * pairs, then into the parallel state and color arrays ColorStateList needs. Pressed, selected,
 * enabled and disabled entries are added in that order, so when several states hold at once the
 * earlier entry wins.
 */
package com.dalmemex.drawablehelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ColorStateHelper {

    private ColorStateHelper(Builder builder) {
        this.builder = builder;
    }

    /**
     * Marks a color as unset. The int -10 is also a valid ARGB value, so a color equal to it is
     * dropped just like an unset one.
     */
    private final static int NO_COLOR = -10;
    private Builder builder;


    public static void textColorState(TextView textView, Context context, AttributeSet attributeSet) {
        Builder builder = new Builder();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StateTextColor);
        int color;
        int attr;
        if (typedArray != null) {
            // Only attributes actually present in the XML are visited through getIndexCount and
            // getIndex. Absent ones keep the Builder defaults, which are black for normal and
            // unset for the rest.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                attr = typedArray.getIndex(i);
                if (attr == R.styleable.StateTextColor_lybros_normalTextColor) {
                    color = typedArray.getColor(R.styleable.StateTextColor_lybros_normalTextColor, Color.BLACK);
                    builder.setNormalTextColor(color);
                } else if (attr == R.styleable.StateTextColor_lybros_pressedTextColor) {
                    color = typedArray.getColor(R.styleable.StateTextColor_lybros_pressedTextColor, 0);
                    builder.setPressedTextColor(color);
                } else if (attr == R.styleable.StateTextColor_lybros_selectedTextColor) {
                    color = typedArray.getColor(R.styleable.StateTextColor_lybros_selectedTextColor, 0);
                    builder.setSelectedTextColor(color);
                } else if (attr == R.styleable.StateTextColor_lybros_unableTextColor) {
                    color = typedArray.getColor(R.styleable.StateTextColor_lybros_unableTextColor, 0);
                    builder.setUnableTextColor(color);
                }
            }
            // Recycled only after every color has been read from it.
            typedArray.recycle();

        }
        // Applies the list even when no attribute was found. Normal then stays black, giving a
        // single state_enabled entry.
        builder.textColor(textView);
    }

    public static Builder build() {
        return new Builder();
    }


    /**
     * Adds one entry per color that is not NO_COLOR, in the priority order pressed, selected,
     * enabled, disabled. ColorStateList uses the first entry whose states match, so a view that is
     * both pressed and selected gets the pressed color. The negated state_enabled matches only
     * when the view is not enabled. Example: normal red and pressed blue give two entries,
     * pressed→blue and then enabled→red.
     */
    private List<StateTextColorInfo> makeStateTextColorInfoList() {
        List<StateTextColorInfo> stateTextColorInfoList = new ArrayList<>(4);
        if (builder.pressedTextColor != NO_COLOR) {
            stateTextColorInfoList.add(new StateTextColorInfo(new int[]{android.R.attr.state_pressed}, builder.pressedTextColor));
        }
        if (builder.selectedTextColor != NO_COLOR) {
            stateTextColorInfoList.add(new StateTextColorInfo(new int[]{android.R.attr.state_selected}, builder.selectedTextColor));
        }
        if (builder.normalTextColor != NO_COLOR) {
            stateTextColorInfoList.add(new StateTextColorInfo(new int[]{android.R.attr.state_enabled}, builder.normalTextColor));
        }
        if (builder.unableTextColor != NO_COLOR) {
            stateTextColorInfoList.add(new StateTextColorInfo(new int[]{-android.R.attr.state_enabled}, builder.unableTextColor));
        }

        return stateTextColorInfoList;
    }

    /**
     * Fills the states array index for index, just as makeColors fills the colors array, so entry
     * i of both refers to the same StateTextColorInfo. Both must walk the list in the same order.
     */
    private int[][] makeStates(List<StateTextColorInfo> stateTextColorInfoList) {
        int[][] states = new int[stateTextColorInfoList.size()][];
        for (int i = 0; i < stateTextColorInfoList.size(); i++) {
            states[i] = stateTextColorInfoList.get(i).stateAttr;
        }
        return states;
    }

    private int[] makeColors(List<StateTextColorInfo> stateTextColorInfoList) {
        int[] colors = new int[stateTextColorInfoList.size()];
        for (int i = 0; i < stateTextColorInfoList.size(); i++) {
            colors[i] = stateTextColorInfoList.get(i).color;
        }
        return colors;
    }


    public void textColor(TextView textView) {
        ColorStateList colorStateList = createColorStateList();
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
    }

    /**
     * Rebuilds the list on every call, so the result reflects the builder's values at that moment.
     */
    public ColorStateList createColorStateList() {
        List<StateTextColorInfo> stateTextColorInfoList = makeStateTextColorInfoList();
        return new ColorStateList(
                makeStates(stateTextColorInfoList),
                makeColors(stateTextColorInfoList));
    }

    /**
     * Holds the colors between setter calls. Normal starts as black and the others as NO_COLOR, so
     * a builder with no setters still produces an enabled→black entry.
     */
    public static class Builder {
        private int pressedTextColor = NO_COLOR;
        private int selectedTextColor = NO_COLOR;
        private int normalTextColor = Color.BLACK;
        private int unableTextColor = NO_COLOR;

        public Builder() {

        }


        public Builder setNormalTextColor(@ColorInt int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }

        public Builder setSelectedTextColor(@ColorInt int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }


        public Builder setPressedTextColor(@ColorInt int pressedTextColor) {
            this.pressedTextColor = pressedTextColor;
            return this;
        }

        public Builder setUnableTextColor(@ColorInt int unableTextColor) {
            this.unableTextColor = unableTextColor;
            return this;
        }


        /**
         * Each call makes a new helper around this same builder, so later setter calls affect only
         * lists created afterwards.
         */
        public void textColor(TextView textView) {
            textView.setTextColor(new ColorStateHelper(this).createColorStateList());
        }

        public ColorStateList createColorStateList() {
            return new ColorStateHelper(this).createColorStateList();
        }
    }

    /**
     * Pairs one state spec with its color until makeStates and makeColors split the pairs into
     * parallel arrays.
     */
    private final static class StateTextColorInfo {
        int[] stateAttr;
        int color;

        public StateTextColorInfo(int[] stateAttr, int color) {
            this.stateAttr = stateAttr;
            this.color = color;
        }
    }


}
