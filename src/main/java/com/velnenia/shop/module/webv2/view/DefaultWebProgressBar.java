/*
 * Draws a 2dp bar in the primary colour whose filled width tracks page-load progress. Reported
 * progress does not set the bar directly: below 100 a value animator eases the drawn value toward
 * 90 over 4.5 seconds, and at 100 the animator stops and the bar fades and hides. lastProgress
 * keeps the last reported value so a restarted load can be detected.
 */
package com.velnenia.shop.module.webv2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.velnenia.shop.R;
import org.b.a.statusbar.DensityUtils;

public class DefaultWebProgressBar extends View implements ProgressListener{
    private Paint paint = new Paint();
    /**
     * Percentage actually drawn, 0 to 100, written by the animator's update callback.
     */
    private int progress;
    /**
     * Last value passed in, returned by getProgress; it differs from progress while animating.
     */
    private int lastProgress;
    private ValueAnimator animator;
    private Animation fadeAnimation;
    public DefaultWebProgressBar(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(context,R.color.app_primary));
        fadeAnimation = new AlphaAnimation(1,0);
        fadeAnimation.setDuration(700);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DensityUtils.dp2px(getContext(),2));
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if(newProgress == 100){
            //当进度到达 100
            if(animator != null){
                //停止加载动画
                animator.cancel();
                animator = null;
            }

            // Skips the fade when already at 100, so repeated reports of 100 do not replay it.
            if(progress != 100){
                //如果当前是开始显示进度的状况  启动 透明度渐变动画
                this.startAnimation(fadeAnimation);
                setVisibility(GONE);
            }
            progress = newProgress;
        }else{
            if(progress == 100){
                //取消透明度动画
                fadeAnimation.cancel();
            }
            //当进度没有达到 100
            if(lastProgress > newProgress){
                //如果新进度小于旧进度
                if(animator != null){
                    animator.cancel();
                }
                animator = ValueAnimator.ofInt(10,90);
                animator.setDuration(4500);
                animator.setInterpolator(new LinearOutSlowInInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (int) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });
                animator.start();
            }else{
                // While an animator runs, further rising reports are ignored: reports of 10, 40
                // and 70 start one animation from the current drawn value and never restart it.
                if(animator == null) {
                    animator = ValueAnimator.ofInt(progress, 90);
                    animator.setDuration(4500);
                    animator.setInterpolator(new LinearOutSlowInInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            progress = (int) animation.getAnimatedValue();
                            postInvalidate();
                        }
                    });
                    animator.start();
                }
            }
        }
        lastProgress = newProgress;
        setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets both values at once without touching a running animator, whose next frame overwrites
     * progress.
     */
    public void setProgress(int progress){
        this.progress = progress;
        this.lastProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return lastProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float left = 0;
        // Fill width is proportional: at 45 on a 1080px-wide bar the rect ends at 486px.
        float right = progress / 100.0f * width;
        float top = 0;
        float bottom = height;
        canvas.drawRect(left,top,right,bottom,paint);
    }
}
