/*
 * A one-line, centered 12sp label on UIText whose look is chosen by calling a style method after
 * construction. Each style method builds new GradientDrawable backgrounds with the same rounded
 * corners and sets the text, the width limit and the text color. setActivityName and the
 * deprecated setLabelText give identical results from caller text, setSevenDayReturnStyle draws an
 * outline around fixed text, and setLimitBuyStyle uses a string resource. The styles do not reset
 * every property, so after setSevenDayReturnStyle a later setActivityName keeps the 10sp text
 * size.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UIText;
import org.b.a.statusbar.DensityUtils;

public class SingleLabelTextView extends UIText {
    /**
     * Converted from 9dp to pixels once per instance; field initializers run after the UIText
     * super constructor returns, so getContext() is already available here.
     */
    private int cornerRadius = DensityUtils.dip2px(getContext(), 9.0F);

    public SingleLabelTextView(Context context) {
        this(context, null);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER);
        setMaxLines(1);
        // setTextSize without a unit uses sp, so this default follows the user's font scale; some
        // style methods lower it to 10.
        setTextSize(12);
        setIncludeFontPadding(false);

        // 3dp left and right padding and 1dp top and bottom padding, each converted to pixels
        // separately.
        setPadding(DensityUtils.dip2px(getContext(), 3.0F),
                DensityUtils.dip2px(getContext(), 1.0F),
                DensityUtils.dip2px(getContext(), 3.0F),
                DensityUtils.dip2px(getContext(), 1.0F));
    }

    public void setActivityName(String text) {
        setText(text);
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable enableGd = new GradientDrawable();
        enableGd.setColor(0xFFFF4B3E);
        // setCornerRadii takes eight values, an x and y radius for each corner in the order
        // top-left, top-right, bottom-right, bottom-left, so eight equal values round every corner
        // the same.
        enableGd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        GradientDrawable disableGd = new GradientDrawable();
        disableGd.setColor(0xFFA6A6A6);
        disableGd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        // StateListDrawable uses the first entry that matches, and the negated attribute matches
        // only when the view is disabled, which switches the background to the grey fill.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enableGd);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableGd);
        // Caps the width at seven ems; with a single line, longer text is cut off rather than
        // widening the label.
        setMaxEms(7);
        setBackground(stateListDrawable);
        setTextColor(0xFFFFFFFF);
    }

    public void setSevenDayReturnStyle() {
        GradientDrawable enableGd = new GradientDrawable();
        // Stroke only, with no fill, so the label is a 1dp outline in the same color as its text.
        enableGd.setStroke(DensityUtils.dip2px(getContext(), 1.0F), 0xFFFF4B3E);
        enableGd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(enableGd);
        setText("不支持七天无忧退货");
        // Widened to 20 ems so the longer fixed text has room on its single line.
        setMaxEms(20);
        setTextColor(0xFFFF4B3E);
        setTextSize(10);
    }

    @Deprecated
    public void setLabelText(String label) {
        setText(label);

        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable enableGd = new GradientDrawable();
        enableGd.setColor(0xFFFF4B3E);
        enableGd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        GradientDrawable disableGd = new GradientDrawable();
        disableGd.setColor(0xFFA6A6A6);
        disableGd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enableGd);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableGd);
        setMaxEms(7);
        setBackground(stateListDrawable);
        setTextColor(0xFFFFFFFF);
    }

    @Deprecated
    public void setLimitBuyStyle() {
        setText(R.string.limit_buy);
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable enableGd = new GradientDrawable();
        enableGd.setColor(0xFF333333);
        enableGd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        GradientDrawable disableGd = new GradientDrawable();
        disableGd.setColor(0xFFA6A6A6);
        disableGd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enableGd);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableGd);
        setBackground(stateListDrawable);
        // This plain color is replaced at once by the ColorStateList below, which gives the same
        // color when enabled and white text on the grey fill when disabled.
        setTextColor(0xFFFFD321);
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled} // disabled
        };
        int[] colors = new int[]{0xFFFFD321, 0xFFFFFFFF,};
        setTextColor(new ColorStateList(states, colors));
        setMaxEms(7);
        setTextSize(10);
    }
}
