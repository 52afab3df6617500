/*
 * Builds a GradientDrawable with a fill colour, an optional solid or dashed stroke and four corner
 * radii, and installs it as a view background or an image. The Builder defaults to a white fill,
 * no stroke and square corners. createDrawable makes a new drawable from the stored values on
 * every call.
 */
package com.dalmemex.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

public class GradientDrawableHelper {

    private int backgroundColor;
    private int strokeColor;
    private float[] radiusArray;
    private int strokeDashWidth;
    private int strokeDashGap;
    private int strokeWidth;

    public static class Builder {
        private int backgroundColor = Color.WHITE;
        private int strokeColor = ColorStateHelper.NO_COLOR;
        /**
         * Corner order is top-left, top-right, bottom-right, bottom-left. All zeros means square
         * corners.
         */
        private float[] radiusArray = new float[4];
        private int strokeDashWidth = 0;
        private int strokeDashGap = 0;
        private int strokeWidth = 0;

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setStrokeColor(@ColorInt int strokeColor, int strokeWidth) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * Arguments come in as gap then width. createDrawable passes them to setStroke as width
         * then gap.
         */
        public Builder setDash(int strokeDashGap, int strokeDashWidth) {
            this.strokeDashGap = strokeDashGap;
            this.strokeDashWidth = strokeDashWidth;
            return this;
        }

        /**
         * The int radius is widened to float and applied to all four corners.
         */
        public Builder setRadius(int radius) {
            return setRadius(radius, radius, radius, radius);
        }

        public Builder setRadius(
                float topLeft,
                float topRight,
                float bottomRight,
                float BottomLeft) {
            radiusArray[0] = topLeft;
            radiusArray[1] = topRight;
            radiusArray[2] = bottomRight;
            radiusArray[3] = BottomLeft;
            return this;
        }

        public GradientDrawableHelper build() {
            return new GradientDrawableHelper(this);
        }
    }

    private GradientDrawableHelper(Builder builder) {
        backgroundColor = builder.backgroundColor;
        strokeColor = builder.strokeColor;
        strokeDashWidth = builder.strokeDashWidth;
        strokeDashGap = builder.strokeDashGap;
        strokeWidth = builder.strokeWidth;
        // The array reference is shared with the builder, so a later setRadius on the same builder
        // also changes this helper's corners.
        radiusArray = builder.radiusArray;
    }


    public Drawable createDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        // A stroke is drawn only when both a non-zero width and a colour other than NO_COLOR were
        // given. The builder defaults therefore mean no stroke.
        if (strokeWidth != 0 && strokeColor != ColorStateHelper.NO_COLOR) {
            // A dash width of 0 gives a solid line.
            gradientDrawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        }
        // setCornerRadii takes eight values, an x and a y radius per corner in clockwise order
        // from the top-left. Repeating each value makes every corner circular; for example,
        // setRadius(8) yields eight 8s.
        gradientDrawable.setCornerRadii(new float[]{
                radiusArray[0],radiusArray[0],
                radiusArray[1],radiusArray[1],
                radiusArray[2],radiusArray[2],
                radiusArray[3],radiusArray[3]
        });
        return gradientDrawable;
    }

    public void background(View view) {
        if (view != null) {
            // ViewCompat.setBackground also covers API levels that lack View.setBackground.
            ViewCompat.setBackground(view,createDrawable());
        }
    }

    public void image(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(createDrawable());
        }
    }
}
