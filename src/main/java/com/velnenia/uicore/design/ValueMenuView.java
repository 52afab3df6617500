/*
 * Lays out a fixed-height menu row: an optional icon and name on the left, and on the right an
 * optional arrow beside either a text value or a custom view supplied by the caller. Each part is
 * created lazily by its setter and is a child only while it has content. An empty value removes
 * the child but keeps the object for reuse. Once a custom view is set, it takes the value slot,
 * and the text setters and getValueText ignore the text view until it is cleared. onMeasure fixes
 * the height at 50dp, and onLayout places each attached, non-GONE child by hand, centred
 * vertically.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.uicore.R;

import org.b.a.statusbar.DensityUtils;

public class ValueMenuView extends ViewGroup {
    /**
     * Horizontal inset in pixels from the left and right edges; only onLayout reads it.
     */
    private final int padding;
    private ImageView iconView;
    private TextView nameView;
    private View valueCustomView;
    private TextView valueView;
    private int valueTextColor;
    private ImageView arrowView;

    public ValueMenuView(Context context) {
        this(context, null);
    }

    public ValueMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are applied through the public setters, so XML and code follow the same rules.
     */
    public ValueMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValueMenuView);
        setNameText(a.getString(R.styleable.ValueMenuView_valueMenu_name));
        setIcon(a.getDrawable(R.styleable.ValueMenuView_valueMenu_icon));
        setValueText(a.getString(R.styleable.ValueMenuView_valueMenu_text_value));
        setShowArrow(a.getBoolean(R.styleable.ValueMenuView_valueMenu_isShowArrow, true));
        // Runs after setValueText. A value view created there got colour 0 from the unset field,
        // and this call recolours it because valueView is then non-null.
        setValueTextColor(a.getColor(R.styleable.ValueMenuView_valueMenu_text_value_color, ContextCompat.getColor(getContext(), R.color.menu_value_text_primary)));
        a.recycle();
        // Only onLayout reads padding, so assigning it after the setters that add children does
        // not affect them.
        padding = getResources().getDimensionPixelOffset(R.dimen.menu_padding);
    }

    public void setNameText(CharSequence nameText) {
        if (!TextUtils.isEmpty(nameText)) {
            if (nameView == null) {
                nameView = new TextView(getContext());
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.menu_name_text_size));
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_name_text));
            }
            // The check stops a repeat call from adding the same view twice, which
            // ViewGroup.addView rejects for a view that already has a parent.
            if (!isChildAttached(nameView)) {
                addView(nameView);
            }
        } else {
            if (nameView != null) {
                removeView(nameView);
            }
        }
        if (nameView != null) {
            // The text is set even on a removed view, so an empty name clears it while the view
            // stays detached.
            nameView.setText(nameText);
        }
    }

    public void setNameText(@StringRes int textRes) {
        setNameText(getContext().getResources().getString(textRes));
    }

    public void setIcon(@DrawableRes int iconRes) {
        setIcon(ContextCompat.getDrawable(getContext(), iconRes));
    }

    public void setValueView(View valueView) {
        // Both the old custom view and the text view leave the row. Passing null returns to text
        // mode, but the text view is not re-added until setValueText is called again.
        if (this.valueCustomView != null) {
            removeView(valueCustomView);
        }
        if (this.valueView != null) {
            removeView(this.valueView);
        }
        this.valueCustomView = valueView;
        if (valueView != null) {
            addView(valueView);
        }
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            if (iconView == null) {
                iconView = new ImageView(getContext());
            }
            if (!isChildAttached(iconView)) {
                addView(iconView);
            }
        } else {
            if (iconView != null) {
                removeView(iconView);
            }
        }
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setShowArrow(boolean isShowArrow) {
        if (isShowArrow) {
            if (arrowView == null) {
                arrowView = new ImageView(getContext());
                arrowView.setImageResource(R.drawable.ic_arrow_right_primary);
                arrowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                arrowView.setAdjustViewBounds(true);
            }
            if (!isChildAttached(arrowView)) {
                addView(arrowView);
            }
        } else {
            if (arrowView != null) {
                removeView(arrowView);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParams(p);
    }

    public ValueMenuLayoutParams createLayoutParams(AttributeSet attrs) {
        return new ValueMenuLayoutParams(getContext(), attrs);
    }

    protected ValueMenuLayoutParams createLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new ValueMenuLayoutParams(p);
        } else {
            return new ValueMenuLayoutParams(p);
        }
    }

    protected ValueMenuLayoutParams createDefaultLayoutParams() {
        return new ValueMenuLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Requires ValueMenuLayoutParams. For any other params, addView calls
        // generateLayoutParams(LayoutParams), which converts them through createLayoutParams.
        return super.checkLayoutParams(p) && p instanceof ValueMenuLayoutParams;
    }

    public void setValueTextColor(@ColorInt int valueTextColor) {
        this.valueTextColor = valueTextColor;
        if (valueView != null) {
            valueView.setTextColor(this.valueTextColor);
        }
    }

    public void setValueText(CharSequence valueText) {
        // While a custom value view is set, the whole call is ignored, text included.
        if (isValueViewAbsent()) {
            if (!TextUtils.isEmpty(valueText)) {
                if (valueView == null) {
                    valueView = new TextView(getContext());
                    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.menu_value_text_size));
                    valueView.setTextColor(valueTextColor);
                }
                if (!isChildAttached(valueView)) {
                    addView(valueView);
                }
            } else {
                if (valueView != null) {
                    removeView(valueView);
                }
            }
            if (valueView != null) {
                valueView.setText(valueText);
            }
        }
    }

    public void setValueText(@StringRes int textRes) {
        setValueText(getContext().getResources().getString(textRes));
    }

    public String getValueText() {
        // Returns an empty string in custom-view mode or when no text value was ever set; a
        // cleared value returns its empty text.
        if (isValueViewAbsent() && valueView != null) {
            return valueView.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever its mode, and height is always 50dp, for example 100 px
        // at density 2. Children are measured with the parent's own specs, so a long name can
        // measure as wide as the row.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dpToPx(50));
        for (int index = 0; index < getChildCount(); index++) {
            measureChild(getChildAt(index), widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int dpToPx(int dp) {
        // The float result is cast to int, so fractional pixels are cut off.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getContext().getResources().getDisplayMetrics()
        );
    }

    private boolean isChildAttached(View v) {
        return v.getParent() == this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int layoutWidth = getMeasuredWidth();
        if (isVisibleChild(iconView)) {
            iconView.layout(
                    padding,
                    getCenteredTop(iconView),
                    padding + iconView.getMeasuredWidth(),
                    getCenteredTop(iconView) + iconView.getMeasuredHeight()
            );
        }
        if (isVisibleChild(nameView)) {
            int startLeft = padding;
            if (isVisibleChild(iconView)) {
                // The name starts after the icon plus a 10dp gap, or at the left padding when no
                // icon is shown.
                startLeft += iconView.getMeasuredWidth() + dpToPx(10);
            }
            nameView.layout(
                    startLeft,
                    getCenteredTop(nameView),
                    startLeft + nameView.getMeasuredWidth(),
                    getCenteredTop(nameView) + nameView.getMeasuredHeight()
            );
        }

        if (isVisibleChild(arrowView)) {
            // The arrow sits 3dp further right than the padding line. Example at width 1080,
            // padding 30, arrow 40 and density 3: left = 1080 - 40 - 30 + 9 = 1019, right = 1059.
            arrowView.layout(
                    layoutWidth - arrowView.getMeasuredWidth() - padding + DensityUtils.dpToPixelSize(getContext(), 3.0F),
                    getCenteredTop(arrowView),
                    layoutWidth - padding + DensityUtils.dpToPixelSize(getContext(), 3.0F),
                    getCenteredTop(arrowView) + arrowView.getMeasuredHeight()
            );
        }
        if (isValueViewAbsent()) {
            if (isVisibleChild(valueView)) {
                int rightLeft = layoutWidth - padding;
                if (isVisibleChild(arrowView)) {
                    // The value ends 5dp left of the arrow, with the same 3dp shift. In the
                    // example above, 1080 - 30 - 40 - 15 + 9 = 1004, leaving 15 px before the
                    // arrow at 1019.
                    rightLeft = layoutWidth - padding - arrowView.getMeasuredWidth() - DensityUtils.dpToPixelSize(getContext(), 5.0F) + DensityUtils.dpToPixelSize(getContext(), 3.0F);
                }
                valueView.layout(
                        rightLeft - valueView.getMeasuredWidth(),
                        getCenteredTop(valueView),
                        rightLeft,
                        getCenteredTop(valueView) + valueView.getMeasuredHeight()
                );
            }
        } else {
            // The custom view takes the same right-aligned slot as the text value, sized by its
            // own measured width.
            if (isVisibleChild(valueCustomView)) {
                int rightLeft = layoutWidth - padding;
                if (isVisibleChild(arrowView)) {
                    rightLeft = layoutWidth - padding - arrowView.getMeasuredWidth() - DensityUtils.dpToPixelSize(getContext(), 5.0F) + DensityUtils.dpToPixelSize(getContext(), 3.0F);
                }
                valueCustomView.layout(
                        rightLeft - valueCustomView.getMeasuredWidth(),
                        getCenteredTop(valueCustomView),
                        rightLeft,
                        getCenteredTop(valueCustomView) + valueCustomView.getMeasuredHeight()
                );
            }
        }
    }

    private int getCenteredTop(View v) {
        // Both halves are integer divisions: a row of 100 px and a child of 41 px give 50 - 20 =
        // 30, leaving 30 px above and 29 below.
        return getMeasuredHeight() / 2 - v.getMeasuredHeight() / 2;
    }

    /**
     * INVISIBLE children still count and keep their slot; only null, detached or GONE ones are
     * skipped.
     */
    private boolean isVisibleChild(View v) {
        return v != null && v.getParent() == this && v.getVisibility() != GONE;
    }

    private boolean isValueViewAbsent() {
        return valueCustomView == null;
    }


    private static class ValueMenuLayoutParams extends ViewGroup.MarginLayoutParams {

        public ValueMenuLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ValueMenuLayoutParams(int width, int height) {
            super(width, height);
        }

        public ValueMenuLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
