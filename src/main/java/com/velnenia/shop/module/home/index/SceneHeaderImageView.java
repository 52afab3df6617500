/*
 * Image view whose height is always locked to width * 240 / 710, whatever height its layout asks
 * for.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.util.AttributeSet;

import com.velnenia.uicore.widget.UIImage;

public class SceneHeaderImageView extends UIImage {
    public SceneHeaderImageView(Context context) {
        super(context);
    }

    public SceneHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For example 710px wide gives 240px high, and 1080px gives 365px once the int cast drops
        // the fraction.
        int heightSize = (int) (widthSize * 240f / 710);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
