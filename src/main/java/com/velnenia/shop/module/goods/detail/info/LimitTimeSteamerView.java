/*
 * Builds a fixed-height promotional banner for time-limited goods that wraps a LimitCountDownView
 * and sets its colors. The countdown value is stored by setCountDownTime and passed to the
 * countdown view only when startCountDown runs, so callers set it first and start second.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velnenia.shop.R;
import com.velnenia.shop.view.LimitCountDownView;

import org.b.a.statusbar.DensityUtils;

public class LimitTimeSteamerView extends LinearLayoutCompat {
    public LimitCountDownView countDownView;
    private long countDownTime;

    public LimitTimeSteamerView(Context context) {
        this(context, null);
    }

    public LimitTimeSteamerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitTimeSteamerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_streamer_limit_time_goods, this);
        countDownView = findViewById(R.id.mLimitCountDownView);
        setBackgroundColor(0xfffe4a3d);
        setGravity(Gravity.CENTER_VERTICAL);
        countDownView.setTimeBackground(0xffffffff);
        countDownView.setTimeTextColor(0xfffe4a3d);
        countDownView.setTimeColonTextColor(0xffffffff);
    }


    /**
     * Values of 1000 or less are ignored and the previous value stays; before any accepted call it
     * is 0, so setCountDownTime(800) followed by startCountDown passes 0.
     */
    public void setCountDownTime(long countDownTime) {
        if (countDownTime > 1000) {
            this.countDownTime = countDownTime;
        }
    }

    public void startCountDown() {
        countDownView.startCountDown(countDownTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 44dp whatever the parent asks; width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), 44), MeasureSpec.EXACTLY));
    }
}
