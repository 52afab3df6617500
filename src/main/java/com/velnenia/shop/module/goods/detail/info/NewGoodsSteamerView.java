/*
 * Builds a fixed-height banner for new goods that inflates its own layout and exposes the button
 * inside it. Callers attach a handler through setOnViewActivityClickListener, which reaches only
 * that button, not the whole banner.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;

public class NewGoodsSteamerView extends LinearLayoutCompat {
    public TextView activityButton;

    public NewGoodsSteamerView(Context context) {
        this(context, null);
    }

    public NewGoodsSteamerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewGoodsSteamerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_streamer_new_goods, this);
        activityButton = findViewById(R.id.viewActivityButton);
        setBackgroundColor(0xfffe4a3d);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnViewActivityClickListener(OnClickListener onClickListener) {
        activityButton.setOnClickListener(onClickListener);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is pinned to exactly 44dp regardless of the parent's spec, while width follows
        // the parent's spec as usual.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), 44), MeasureSpec.EXACTLY));

    }
}
