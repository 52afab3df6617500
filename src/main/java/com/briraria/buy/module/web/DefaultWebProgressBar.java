/*
 * Draws a 2dp-high bar in the app's primary color whose filled width tracks the page's load
 * progress from 0 to 100. setProgress fades and hides the bar when loading reaches 100. When
 * progress drops back below 100 it cancels the fade and shows the bar again.
 */
package com.briraria.buy.module.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.briraria.buy.R;

import org.dalmemex.hybrid.webview.WebProgressBar;
import org.utils.base.view.Dimens;

public class DefaultWebProgressBar extends View implements WebProgressBar {
    private Paint mPaint;
    private int progress;
    private Animation hideAnim;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's measure spec, while height is always 2dp whatever height is
        // requested.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Dimens.px(getContext(), 2));
    }

    public DefaultWebProgressBar(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.v2_app_primary));
        hideAnim = new AlphaAnimation(1, 0);
        hideAnim.setDuration(700);
    }

    @Override
    public void setProgress(int progress) {
        // The fade starts only on the change into 100, so repeated reports of 100 don't restart
        // it. Because progress starts at 0, a first report of 100 also fades.
        if (progress == 100) {
            if (this.progress != 100) {
                startAnimation(hideAnim);
                setVisibility(View.GONE);
            }
        } else {
            if (this.progress == 100) {
                hideAnim.cancel();
            }
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
        }
        this.progress = progress;
        this.invalidate();
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The float cast avoids integer division: progress 40 on a 500px view fills 0.4 × 500 =
        // 200px, where 40 / 100 in ints would give 0.
        canvas.drawRect(0, 0, (float) progress / 100 * width, height, mPaint);
    }
}
