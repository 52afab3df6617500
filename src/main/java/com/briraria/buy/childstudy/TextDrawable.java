/*
 * Draws one line of white, anti-aliased text centered in the drawable's bounds. setText swaps the
 * string and asks the host to redraw, and alpha and color filter go straight to the single shared
 * Paint.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 画一段文字的 Drawable（用作课程名后的标签）
 */
public class TextDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public TextDrawable(Context context) {
        mPaint.setColor(Color.WHITE);
        // 12sp converted to pixels: with a scaledDensity of 2.0 the text is 24px.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // This baseline centers the glyph box vertically: with ascent -11 and descent 3, y =
        // centerY + 4.
        float y = getBounds().exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mText, getBounds().exactCenterX(), y, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
