/*
 * Draws a dashed 1.5 dp line through the centre of the view. In VERTICAL mode, the default, the
 * view is measured at full width and thickness tall, and the line runs horizontally. In HORIZONTAL
 * mode it is thickness wide and full height, and the line runs vertically. Color and mode come
 * from XML attributes and can be changed through the setters.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLineView extends View {
    private Paint paint;
    private PathEffect dashEffect;
    private Path path;
    private int orientationMode = LinearLayout.VERTICAL;
    /**
     * Stroke width and thin-side size in pixels, fixed at construction from 1.5 dp.
     */
    public final int thickness;

    public DividerLineView(Context context) {
        this(context , null);
    }

    public DividerLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public DividerLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.thickness = dpToPx(context , 1.5f);
        // The paint must exist before setColor below uses it.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        TypedArray typedArray = context.obtainStyledAttributes(attrs , R.styleable.DividerLineView);
        setColor(typedArray.getColor(
                R.styleable.DividerLineView_dividerline_color,
                ContextCompat.getColor(context , R.color.divider_primary)));
        setOrientationMode(typedArray.getInt(
                R.styleable.DividerLineView_dividerline_orientationMode,
                LinearLayout.VERTICAL));
        // Frees the TypedArray once both attributes have been read.
        typedArray.recycle();

        path = new Path();
        // Dashes of 15 px followed by gaps of 3 px, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{15, 3}, 0);
        paint.setPathEffect(dashEffect);
    }

    public void setColor(@ColorInt int color){
        paint.setColor(color);
        invalidate();
    }

    /**
     * Only redraws; the measured size follows the new mode at the next layout pass.
     */
    public void setOrientationMode(int orientationMode){
        this.orientationMode = orientationMode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec size for the long side whatever the spec mode, so an AT_MOST or
        // UNSPECIFIED spec still uses its size value.
        if(orientationMode == LinearLayout.HORIZONTAL){
            setMeasuredDimension(thickness, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),thickness);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(orientationMode == LinearLayout.VERTICAL) {
            path.reset();
            // 平移
            path.moveTo(0, getHeight() / 2);
            // 第一条线
            path.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(path , paint);
        } else {
            path.reset();
            // 平移
            path.moveTo(getWidth() / 2 , 0);
            // 第一条线
            path.lineTo(getWidth() / 2 , getHeight());
            canvas.drawPath(path , paint);
        }
    }

    /**
     * Rounds to the nearest pixel: 1.5 dp at density 2.0 gives 3.5, which truncates to 3; at
     * density 3.0 it gives 5.
     */
    private static int dpToPx(Context context , float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
