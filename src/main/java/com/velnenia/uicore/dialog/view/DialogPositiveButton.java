/*
 * A UIText styled as the dialog's positive button. It matches DialogNegativeButton in text size,
 * typeface, padding and shape, and differs only in its gradient colors, which AlertDialogView's
 * background also uses.
 */
package com.velnenia.uicore.dialog.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velnenia.uicore.widget.UIText;
import org.b.a.statusbar.DensityUtils;

/**
 * The positive style of DialogView's button
 */
public class DialogPositiveButton extends UIText {
    public DialogPositiveButton(Context context) {
        this(context, null);
    }

    public DialogPositiveButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogPositiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(0xff333333);
        setTextSize(14);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Sets vertical padding only, since AlertDialogView's measure pass decides the width.
        setPadding(0, DensityUtils.dp2px(getContext(), 8), 0, DensityUtils.dp2px(getContext(), 8));
        int radius = DensityUtils.dp2px(getContext(), 19);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffe95b, 0xffffd321});
        // Every corner gets the same 19dp radius, because all eight values in the x/y pairs are
        // equal.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        setBackground(background);
        // Keeps the label centered both horizontally and vertically.
        setGravity(Gravity.CENTER);
    }
}
