/*
 * Converts flow-layout spacing and padding from dp to whole pixels and passes them to a new
 * FlowLayout in build(); the outer class only holds Builder. The density is read once when a
 * Builder is made, and each setter converts at once. So the last call of a setter wins, and
 * anything never set stays 0 pixels.
 */
package com.velnenia.uicore.layout;

import android.content.Context;

import org.dalmemex.widget.ConfigurableViewGroup;

/**
 * Builds the flow (tag) layout: items left to right, wrapping to new lines. Values are in dp.
 */
public final class LayoutBuilder {

    private LayoutBuilder() {
    }

    public static class Builder {
        private final float density;
        private int horizontalSpacing, verticalSpacing;
        private int left, top, right, bottom;

        public Builder(Context context) {
            density = context.getResources().getDisplayMetrics().density;
        }

        /**
         * Rounds half up for non-negative input: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
         */
        private int px(float dp) {
            return (int) (dp * density + 0.5f);
        }

        public Builder horizontalSpacing(float dp) {
            horizontalSpacing = px(dp);
            return this;
        }

        public Builder verticalSpacing(float dp) {
            verticalSpacing = px(dp);
            return this;
        }

        public Builder setSpacing(float dp) {
            return horizontalSpacing(dp);
        }

        public Builder setVerticalSpacing(float dp) {
            return verticalSpacing(dp);
        }

        public Builder padding(float left, float top, float right, float bottom) {
            this.left = px(left);
            this.top = px(top);
            this.right = px(right);
            this.bottom = px(bottom);
            return this;
        }

        public Builder setOffsets(float left, float top, float right, float bottom) {
            return padding(left, top, right, bottom);
        }

        /**
         * Each call makes a new manager from the current pixel values, so one Builder can produce
         * several.
         */
        public ConfigurableViewGroup.LayoutManager build() {
            return new FlowLayout(horizontalSpacing, verticalSpacing, left, top, right, bottom);
        }
    }
}
