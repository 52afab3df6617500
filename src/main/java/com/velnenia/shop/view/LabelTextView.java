/*
 * A compact single-line label: centered 12 sp text with no font padding, padded 3 dp left and
 * right and 1 dp top and bottom.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velnenia.uicore.widget.UIText;

import org.b.a.statusbar.DensityUtils;

public class LabelTextView extends UIText {
    /**
     * Twelve dp converted to pixels when the view is built; the constructor's setTextSize(12) sets
     * sp units directly and does not read this field.
     */
    private int defaultTextSize = DensityUtils.dp2px(getContext(), 12);

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setTextSize(12);
        setIncludeFontPadding(false);
        setPadding(
                DensityUtils.dp2px(getContext(), 3),
                DensityUtils.dp2px(getContext(), 1),
                DensityUtils.dp2px(getContext(), 3),
                DensityUtils.dp2px(getContext(), 1)
        );
    }
}
