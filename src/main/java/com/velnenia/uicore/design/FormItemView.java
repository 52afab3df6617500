/*
 * Builds a horizontal row from two text views created in code: a name sized to its content and a
 * value that fills the rest of the width, aligned right. Colours, text sizes and the default
 * padding come from the menu resources. The initial texts come from the formItem_name and
 * formItem_value attributes, which are read at the end of the constructor once both views exist.
 * Later setters write straight into the two views.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UIText;

/**
 * One row of a form: the name on the left, the value on the right.
 * Attributes: formItem_name, formItem_value.
 */
public class FormItemView extends LinearLayout {
    private final UIText nameText;
    private final UIText valueText;

    public FormItemView(Context context) {
        this(context, null);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_padding);
        // The default padding applies only when the XML set no left or right padding, which the
        // superclass constructor has already read; the vertical default is half the horizontal
        // one.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, padding / 2, padding, padding / 2);
        }

        nameText = new UIText(context);
        nameText.setTextColor(ContextCompat.getColor(context, R.color.menu_name_text));
        // The size is given in raw pixels because getDimension has already converted the dimension
        // resource.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.menu_name_text_size));
        addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueText = new UIText(context);
        valueText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueText.setTextColor(ContextCompat.getColor(context, R.color.menu_value_text_primary));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.menu_value_text_size));
        // Zero width with weight 1 makes the value take all the width the name leaves, so END
        // gravity pushes short and long values alike to the right edge.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // The same padding value keeps a gap between the name and the value.
        valueParams.leftMargin = padding;
        addView(valueText, valueParams);

        // The attributes are read only after both children exist, because the setters write into
        // them; recycle returns the TypedArray for reuse and must come after the reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormItemView);
        setNameText(a.getString(R.styleable.FormItemView_formItem_name));
        setValueText(a.getString(R.styleable.FormItemView_formItem_value));
        a.recycle();
    }

    public void setNameText(CharSequence name) {
        nameText.setText(name);
    }

    public void setValueText(CharSequence value) {
        valueText.setText(value);
    }

    public CharSequence getValueText() {
        return valueText.getText();
    }

    /**
     * Switches between the default bold typeface and the default normal one, replacing any
     * typeface set elsewhere.
     */
    public void setBoldValue(boolean bold) {
        valueText.setTypeface(bold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
    }
}
