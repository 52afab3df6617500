/*
 * An AppCompatImageView whose measure pass replaces the parent's height constraint with an EXACTLY
 * spec as large as the width spec's size, so it comes out square; the three constructors only pass
 * through.
 */
package com.velnenia.uicore;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

// 保持宽高相等的imageview
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The incoming heightMeasureSpec is never read, so layout_height has no effect, and a width
     * spec of size 0 also yields a height of 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is forced to exactly the measured width
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY));
    }
}
