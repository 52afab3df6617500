/*
 * An ImageView that keeps its drawable's aspect ratio. One side is taken from the measure spec and
 * the other is computed from the drawable's intrinsic height-to-width ratio. Which side is
 * computed is chosen by mResizableSide, and with no drawable the normal ImageView measurement is
 * used.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Description:可以调整大小的ImageView
 */
public class ResizableImageView extends ImageView {

    /**
     * HEIGHT by default: the width comes from the spec and the height is derived from it.
     */
    private ResizableSide mResizableSide = ResizableSide.HEIGHT;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the side; it applies on the next measure pass.
     */
    public void setResizableSide(ResizableSide side) {
        if (this.mResizableSide != side)
            this.mResizableSide = side;
    }

    @Override
    protected void onMeasure(int messureWidth, int messureHeight) {
        Drawable localDrawable = getDrawable();
        if (localDrawable != null) {

            // Height over width, e.g. a 600x300 image gives 0.5.
            float drawRate = (1.0F * localDrawable.getIntrinsicHeight()) / localDrawable.getIntrinsicWidth();
            float measureRate = (1.0F * View.MeasureSpec.getSize(messureWidth)) / View.MeasureSpec.getSize(messureHeight);

            int width = 0;
            int height = 0;

            // Height from the spec, width = ceil(height / rate), e.g. a height of 200 with a rate
            // of 0.5 gives 400.
            if (mResizableSide == ResizableSide.WIDTH) {
                height = View.MeasureSpec.getSize(messureHeight);
                width = (int) Math.ceil((1 * height) / drawRate);
            } else  if (mResizableSide == ResizableSide.HEIGHT) {
                // Width from the spec, height = ceil(width * rate), e.g. a width of 1080 with a
                // rate of 0.5 gives 540.
                width = View.MeasureSpec.getSize(messureWidth);
                height = (int) Math.ceil(width * drawRate);
            }
            // The spec mode is never consulted, so the spec sizes are used as they are, even when
            // a mode is UNSPECIFIED.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(messureWidth, messureHeight);
        }
    }

    public enum ResizableSide {
        WIDTH, HEIGHT
    }
}
