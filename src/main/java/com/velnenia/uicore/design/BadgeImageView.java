/*
 * Draws a badge over the image after the normal image drawing, so the badge always sits on top.
 * Each setter stores the badge text or the visibility flag and calls invalidate, so the next
 * onDraw picks up the change. onDraw draws a small dot when the text is empty, and otherwise a
 * rounded mark sized from the text. Both shapes are anchored to the view's top and right edges and
 * ignore its padding.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Icon with a red badge at its top-right corner: a dot, or a round mark holding the badge text
 * (e.g. a count). The badge shows only while setShowShape(true).
 */
public class BadgeImageView extends AppCompatImageView {
    /**
     * One fill paint is shared by the dot and the rounded mark.
     */
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text;
    private boolean showShape;

    public BadgeImageView(Context context) {
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapePaint.setColor(0xffff3b30);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 10 scaled pixels, so it follows the user's font scale; at a
        // scaledDensity of 2 it is 20 px.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    public void setShowShape(boolean showShape) {
        this.showShape = showShape;
        invalidate();
    }

    public boolean isShowShape() {
        return showShape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showShape) {
            return;
        }
        // The badge's margins and the dot use density rather than scaledDensity, so only the text
        // grows with the font scale.
        float density = getResources().getDisplayMetrics().density;
        // Null or empty text gives the dot: a circle of radius 4 dp centred one radius in from the
        // right and top edges, so it touches both.
        if (TextUtils.isEmpty(text)) {
            float radius = 4 * density;
            canvas.drawCircle(getWidth() - radius, radius, radius, shapePaint);
            return;
        }
        String badge = text.toString();
        // The mark is 2 dp taller than the text on each side and at least as wide as it is tall,
        // so short text gives a circle and longer text a pill. With text size 20 px and density 2
        // the height is 28; text 11 px wide gives max(28, 27) = 28, and text 22 px wide gives 38.
        float height = textPaint.getTextSize() + 4 * density;
        float width = Math.max(height, textPaint.measureText(badge) + 8 * density);
        float right = getWidth();
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(new RectF(right - width, 0, right, height), height / 2, height / 2, shapePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average from the middle
        // centres the glyphs vertically. With ascent -18, descent 5 and height 28, the baseline is
        // 14 + 6.5 = 20.5.
        float baseline = height / 2 - (metrics.ascent + metrics.descent) / 2;
        // With CENTER alignment the x coordinate marks the text's middle, placed here at the
        // middle of the mark.
        canvas.drawText(badge, right - width / 2, baseline, textPaint);
    }
}
