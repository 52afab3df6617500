/*
 * Builds a filled rounded rectangle. Builder collects a color and a corner radius into an
 * immutable Shapes, and each toDrawable call creates a new GradientDrawable from them. An unset
 * radius stays 0, giving square corners, and the radius goes to setCornerRadius unchanged, so it
 * is in pixels.
 */
package com.velnenia.uicore.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

/**
 * 纯色圆角矩形形状.
 */
public class Shapes {
    private final int solidColor;
    private final float radius;

    private Shapes(Builder builder) {
        this.solidColor = builder.solidColor;
        this.radius = builder.radius;
    }

    public Drawable toDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static class Builder {
        private int solidColor;
        private float radius;

        public Builder solid(@ColorInt int color) {
            this.solidColor = color;
            return this;
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Shapes build() {
            return new Shapes(this);
        }
    }
}
