/*
 * Builds a GradientDrawable from a fill color, a stroke with an optional dash and four corner
 * radii, all collected by a fluent Builder. Builder.createDrawable wraps the builder in a new
 * helper, which reads the builder's fields once and returns a fresh drawable.
 */
package com.dalmemex.drawablehelper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

public class GradientDrawableHelper {

    /**
     * Sentinel for an unset color; an unset background color is not passed to GradientDrawable.
     */
    public static int NO_COLOR = -10;

    private Builder builder;

    private GradientDrawableHelper(Builder builder) {
        this.builder = builder;
    }

    public static Builder build() {
        return new Builder();
    }


    private Drawable createDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The fill is set only when a color was given; otherwise the GradientDrawable is left
        // without a set color.
        if (builder.backgroundColor != NO_COLOR) {
            gradientDrawable.setColor(builder.backgroundColor);
        }
        // The stroke is always set, even when setStrokeColor was never called, in which case the
        // color is NO_COLOR and the width is 0. setStroke takes the dash width before the gap, the
        // reverse of setDash's parameter order.
        gradientDrawable.setStroke(builder.strokeWidth, builder.strokeColor, builder.strokeDashWidth, builder.strokeDashGap);
        // setCornerRadii expects an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, so each stored radius is written twice. For
        // example, setRadius(8) yields eight 8f values.
        gradientDrawable.setCornerRadii(new float[]{
                builder.radiusArray[0],
                builder.radiusArray[0],
                builder.radiusArray[1],
                builder.radiusArray[1],
                builder.radiusArray[2],
                builder.radiusArray[2],
                builder.radiusArray[3],
                builder.radiusArray[3]
        });
        return gradientDrawable;
    }


    public static class Builder {

        private int backgroundColor = NO_COLOR;
        private int strokeColor = NO_COLOR;
        private int strokeWidth;
        private int strokeDashWidth;
        private int strokeDashGap;

        /**
         * Corner radii in the order top-left, top-right, bottom-right, bottom-left. All are zero
         * until setRadius is called.
         */
        private float[] radiusArray = new float[4];

        public Builder() {

        }

        public Builder setBackgroundColor(@ColorInt int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setStrokeColor(@ColorInt int strokeColor, int strokeWidth) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            return this;
        }


        /**
         * Takes the gap first and the dash width second.
         */
        public Builder setDash(int strokeDashGap, int strokeDashWidth) {
            this.strokeDashGap = strokeDashGap;
            this.strokeDashWidth = strokeDashWidth;
            return this;
        }

        public Builder setRadius(int radius) {
            setRadius(radius, radius, radius, radius);
            return this;
        }

        public Builder setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
            this.radiusArray[0] = topLeftRadius;
            this.radiusArray[1] = topRightRadius;
            this.radiusArray[2] = bottomRightRadius;
            this.radiusArray[3] = bottomLeftRadius;
            return this;
        }

        public Drawable createDrawable() {
            return new GradientDrawableHelper(this).createDrawable();
        }


    }


}
