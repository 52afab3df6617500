/*
 * Draws a three-stage horizontal progress track: a ringed dot for each stage, connecting lines
 * between the dots, a centred title under each dot and a multi-line time below each title. Callers
 * update a stage through setStep, which sets the title and time and rebuilds that stage's
 * StaticLayout, and through setStepActive, which sets its colour state. Both methods invalidate
 * the view, and onDraw then renders all three stages from the steps array. The view is always
 * 105dp tall and takes whatever width its parent gives it. Stage 0 sits at the left margin, stage
 * 1 at the centre and stage 2 at the right margin.
 */
package com.velnenia.shop.module.mine.wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class WithdrawProgressView extends View {

    /**
     * Sizes are converted once, at construction. dpToPx rounds to the nearest pixel: 34dp at
     * density 2.0 gives 68, and 5dp at density 1.5 gives 8 (7.5 plus 0.5, then truncated).
     */
    private final int margin = dpToPx(34);
    private final int dotRadius = dpToPx(5);
    private final int innerDotRadius = dpToPx(3);
    private final int lineWidth = dpToPx(1);
    private Paint dotPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint titlePaint = new Paint();
    /**
     * A TextPaint rather than a plain Paint, because StaticLayout requires one for the time text.
     */
    private TextPaint timePaint;

    private Step[] steps;

    public WithdrawProgressView(Context context) {
        this(context, null);
    }

    public WithdrawProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titlePaint.setTextSize(dpToPx(12));
        titlePaint.setColor(0xff333333);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setAntiAlias(true);

        timePaint = new TextPaint();
        timePaint.setTextSize(dpToPx(10));
        timePaint.setColor(0xff999999);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setAntiAlias(true);

        // The drawing code handles exactly three slots. Steps 0 and 1 start active and step 2
        // starts inactive. The setStep calls below give every stage a default title and a two-line
        // sample time, which callers then overwrite.
        steps = new Step[]{
                new Step(),
                new Step(),
                new Step()};
        steps[0].active = true;
        steps[1].active = true;
        steps[1].title = "微信处理";
        steps[2].title = "资金到账";

        setStep(0, "申请提现", "01-01\n18:00:00");
        setStep(1, "微信处理", "01-01\n18:00:00");
        setStep(2, "资金到账", "01-01\n18:00:00");
    }

    /**
     * index must be 0 to 2, or the array access throws. A null or empty time clears the layout, so
     * no time is drawn. Any other time is wrapped in a StaticLayout 240 pixels wide, and each "\n"
     * starts a new line.
     */
    public void setStep(int index, String title, String time) {
        steps[index].title = title;
        steps[index].time = time;

        if (!TextUtils.isEmpty(time)) {
            steps[index].layout = new StaticLayout(time, timePaint,
                    240,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0, true);
        } else {
            steps[index].layout = null;
        }
        invalidate();
    }

    public void setStepActive(int index, boolean active) {
        steps[index].active = active;
        invalidate();
    }

    /**
     * The height ignores heightMeasureSpec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = dpToPx(105);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = dpToPx(20);
        // The title baseline sits 8dp below the bottom of the dot plus one full text height, and
        // the time block starts 5dp below that baseline. At density 2 the dot centre is at 40 + 10
        // = 50px.
        float titleBaseLine = top + dotRadius + dpToPx(8) + getTextHeight(titlePaint);
        float timeY = titleBaseLine + dpToPx(5);


        int start = margin + dotRadius;
        int y = top + dotRadius;
        updateDotColor(0);
        canvas.drawCircle(start, y, dotRadius, dotPaint);
        updateInnerDotColor(0);
        canvas.drawCircle(start, y, innerDotRadius, dotPaint);
        if (!TextUtils.isEmpty(steps[0].title)) {
            canvas.drawText(steps[0].title, start, titleBaseLine, titlePaint);
        }
        if (steps[0].layout != null) {
            // Translates so the layout draws at the stage's x position, then translates back so
            // the next stage works in untranslated coordinates.
            canvas.translate(start, timeY);
            steps[0].layout.draw(canvas);
            canvas.translate(-start, -timeY);
        }

        int centre = getMeasuredWidth() / 2;
        y = top + dotRadius;
        updateDotColor(1);
        canvas.drawCircle(centre, y, dotRadius, dotPaint);
        updateInnerDotColor(1);
        canvas.drawCircle(centre, y, innerDotRadius, dotPaint);
        updateLineColor(0, 1);
        // The connector runs from the right edge of the left dot to the left edge of the centre
        // dot. It is lineWidth thick and centred on the dots' y position.
        canvas.drawRect(start + dotRadius, y - lineWidth / 2,
                centre - dotRadius, y + lineWidth / 2, linePaint);
        if (!TextUtils.isEmpty(steps[1].title)) {
            canvas.drawText(steps[1].title, centre, titleBaseLine, titlePaint);
        }
        if (steps[1].layout != null) {
            canvas.translate(centre, timeY);
            steps[1].layout.draw(canvas);
            canvas.translate(-centre, -timeY);
        }



        // start is reused for the right-hand stage, measured in from the right edge by the same
        // margin the left stage uses.
        start =  getMeasuredWidth() - margin - dotRadius;
        y= top + dotRadius;
        updateDotColor(2);
        canvas.drawCircle(start, y, dotRadius, dotPaint);
        updateInnerDotColor(2);
        canvas.drawCircle(start, y, innerDotRadius, dotPaint);
        updateLineColor(1, 2);
        canvas.drawRect(centre + dotRadius, y - lineWidth /2,
                start - dotRadius,  y + lineWidth /2,
                linePaint);
        if (!TextUtils.isEmpty(steps[2].title)) {
            canvas.drawText(steps[2].title, start, titleBaseLine, titlePaint);
        }
        if (steps[2].layout != null) {
            canvas.translate(start, timeY);
            steps[2].layout.draw(canvas);
            canvas.translate(-start, -timeY);
        }
    }

    /**
     * A connector is dark only when both stages it joins are active. For example, with stages 0
     * and 1 active and stage 2 inactive, the first line is dark and the second is grey.
     */
    private void updateLineColor(int index, int targetIndex) {
        linePaint.setColor(steps[index].active && steps[targetIndex].active ?
                0xff333333 :
                0xff999999);
    }

    /**
     * dotPaint is shared between the outer and inner circles, so the outer colour must be set just
     * before the outer circle is drawn and the inner colour just before the inner one.
     */
    private void updateDotColor(int index) {
        if (steps[index].active) {
            dotPaint.setColor(0xff333333);
        } else {
            dotPaint.setColor(0xff666666);
        }
    }

    private void updateInnerDotColor(int index) {
        if (steps[index].active) {
            dotPaint.setColor(0xffffd321);
        } else {
            dotPaint.setColor(0xff999999);
        }
    }


    /**
     * ascent is negative, so descent minus ascent gives the full text height used to place the
     * title baseline.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Plain per-stage state; the outer class reads and writes these private fields directly.
     */
    public static class Step {
        private boolean active;
        private String title;
        private String time;
        private StaticLayout layout;
    }
}
