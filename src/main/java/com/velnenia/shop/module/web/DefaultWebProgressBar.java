/*
 * Draws a thin bar in the app's primary colour whose filled width is the current page-load
 * percentage, driven through ProgressIndicator.setProgress by a hybrid web view. Each setProgress
 * call stores the value and redraws. The first time the value reaches 100, a fade starts and the
 * view is hidden. Any lower value afterwards cancels the fade and shows the bar again.
 */
package com.velnenia.shop.module.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;
import org.dalmemex.hybrid.webview.ProgressIndicator;

public class DefaultWebProgressBar extends View implements ProgressIndicator {
    private int progress;
    private Paint paint = new Paint();
    private Animation fadeAnimation;

    public DefaultWebProgressBar(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(context, R.color.app_primary));
        // Runs from fully opaque to transparent over 700 ms when loading completes.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(700);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fixed height of 2dp
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DensityUtils.dp2px(getContext(), 2));
    }

    @Override
    public void setProgress(int progress) {
        // Only the transition into 100 fades out; a repeated 100 does not restart the animation or
        // touch visibility.
        if (progress == 100) {
            if (this.progress != 100) {
                startAnimation(fadeAnimation);
                setVisibility(GONE);
            }
        } else {
            // A new load after completion cancels any fade still running before the bar is shown
            // again.
            if (this.progress == 100) {
                fadeAnimation.cancel();
            }
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Progress is not clamped, so values are expected to be 0 to 100; with progress 40 on a
        // 1080px wide view, rate is 0.4 and the bar fills 0 to 432px.
        float rate = progress / 100f;
        canvas.drawRect(0, 0, rate * width, height, paint);
    }

}
