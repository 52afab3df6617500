/*
 * Draws five star drawables side by side with a fixed gap, filling as many as the rate rounds to.
 * Star size is the larger intrinsic width of the two drawables, so onMeasure, onDraw and the touch
 * mapping all use the same step of star size plus gap. Setters that change that geometry request a
 * new layout, while a rate change only redraws. Touches turn an x position into a whole star count
 * and report it when it changes.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of 5 stars; the rate is the number of filled stars. When editable, a touch on a star
 * sets the rate to it and the listener is told.
 */
public class RateView extends View {
    private static final int STAR_COUNT = 5;
    private Drawable emptyDrawable;
    private Drawable fillDrawable;
    private int distance;
    private float rate;
    private boolean editEnable = true;
    private OnRateChangeListener rateChangeListener;

    public RateView(Context context) {
        this(context, null);
    }

    public RateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are 16dp circles with a gap a quarter of their size, e.g. 32 and 8 pixels at
        // density 2.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        emptyDrawable = star(0xffdddddd, size);
        fillDrawable = star(0xffffb400, size);
        distance = size / 4;
    }

    private static Drawable star(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    public void setEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
        requestLayout();
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
        requestLayout();
    }

    public void setDistance(int distance) {
        this.distance = distance;
        requestLayout();
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        // Kept between 0 and 5; a fraction such as 2.5 is stored as is and only rounded when
        // drawn.
        this.rate = Math.max(0, Math.min(STAR_COUNT, rate));
        invalidate();
    }

    public void setOnRateChangeListener(OnRateChangeListener listener) {
        this.rateChangeListener = listener;
    }

    private int starSize() {
        // Only widths are compared; each star is drawn as a square of this size.
        return Math.max(emptyDrawable.getIntrinsicWidth(), fillDrawable.getIntrinsicWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with no padding, 32 pixel stars and an 8 pixel gap: 5 * 32 + 4 * 8 = 192 wide.
        int width = getPaddingLeft() + getPaddingRight() + starSize() * STAR_COUNT + distance * (STAR_COUNT - 1);
        int height = getPaddingTop() + getPaddingBottom()
                + Math.max(emptyDrawable.getIntrinsicHeight(), fillDrawable.getIntrinsicHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * (size + distance);
            // Math.round fills stars up to the nearest whole rate: 2.5 fills three, 2.4 fills two.
            Drawable drawable = i < Math.round(rate) ? fillDrawable : emptyDrawable;
            drawable.setBounds(left, top, left + size, top + size);
            drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editEnable) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // With a step of 40 (32 plus 8), x = 50 gives ceil(1.25) = 2, and x = 35, in the gap
            // after the first star, gives 1; x at or left of the padding gives 0 after clamping.
            int newRate = (int) Math.ceil(x / (starSize() + distance));
            newRate = Math.max(0, Math.min(STAR_COUNT, newRate));
            // The listener hears only real changes, so dragging within one star reports nothing.
            if (newRate != rate) {
                setRate(newRate);
                if (rateChangeListener != null) {
                    rateChangeListener.onRateChange(rate);
                }
            }
            // Consuming the down event keeps the move and up events coming to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRateChangeListener {
        void onRateChange(float count);
    }
}
