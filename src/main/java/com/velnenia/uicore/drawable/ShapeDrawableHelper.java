/*
 * The Builder gathers a colour and corner radii, build fixes them into a helper, and each call to
 * create makes a new rectangular GradientDrawable from them. Until a radius is set, all eight
 * radii are zero, which gives square corners.
 */
package com.velnenia.uicore.drawable;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

/**
 * 纯色圆角背景的构建辅助.
 */
public class ShapeDrawableHelper {
    private final int color;
    private final float[] radii;

    private ShapeDrawableHelper(Builder builder) {
        this.color = builder.color;
        this.radii = builder.radii;
    }

    public GradientDrawable create() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // Cloning gives every drawable its own radii array, so one drawable never shares its array
        // with another.
        drawable.setCornerRadii(radii.clone());
        return drawable;
    }

    public static class Builder {
        private int color;
        private float[] radii = new float[8];

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            return setCornerRadii(radius, radius, radius, radius);
        }

        /**
         * Radii of the top-left, top-right, bottom-right and bottom-left corners.
         */
        public Builder setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // GradientDrawable takes an x and a y radius for each corner, so each value is written
            // twice, clockwise from the top-left; setCornerRadius(4) gives eight 4s.
            radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            return this;
        }

        public ShapeDrawableHelper build() {
            return new ShapeDrawableHelper(this);
        }
    }
}
