/*
 * Builds state-dependent backgrounds for views: a StateListDrawable with pressed, selected,
 * enabled and disabled entries, optionally wrapped in a RippleDrawable on API 21 and later.
 * drawableState reads XML attributes and, for each state that has no explicit drawable, turns that
 * state's background color, stroke and radii into a GradientDrawableHelper builder. It then hands
 * the resulting drawables to this class's Builder, which sets them as the view's background.
 * Builder.createDrawable, background and imageDrawable each wrap the builder in a fresh helper
 * that reads its fields at call time.
 */
package com.dalmemex.drawablehelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class StateListDrawableHelper {

    private Builder builder;


    private StateListDrawableHelper(Builder builder) {
        this.builder = builder;
    }

    public static Builder build() {
        return new Builder();
    }


    private Drawable createDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = stateListDrawable;
        // Ripple mode requires API 21, isRipple and a non-null pressed drawable. The pressed
        // drawable only triggers this path and is never added, because the ripple draws the
        // pressed feedback in rippleColor instead.
        if (Build.VERSION.SDK_INT >= 21 && builder.isRipple && (builder.pressedDrawable != null)) {
            if (builder.selectedDrawable != null) {
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, builder.selectedDrawable);
            }

            if (builder.normalDrawable != null) {
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, builder.normalDrawable);
            }

            if (builder.unableDrawable != null) {
                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, builder.unableDrawable);
            }

            // All four ripple color entries use the same color, and the last one (an empty state
            // set) matches any state, so the ripple color never varies by state. The state list
            // becomes the ripple's content, and the mask is null.
            drawable = new RippleDrawable(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused},
                            new int[]{android.R.attr.state_activated}, new int[0]},
                    new int[]{builder.rippleColor, builder.rippleColor, builder.rippleColor, builder.rippleColor}),
                    stateListDrawable, null);

        } else {

            // Entries are matched from first to last, so pressed beats selected, and selected
            // beats plain enabled. The negated state_enabled entry matches only disabled views. A
            // null drawable is skipped, leaving no entry for that state.
            if (builder.pressedDrawable != null) {
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, builder.pressedDrawable);
            }

            if (builder.selectedDrawable != null) {
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, builder.selectedDrawable);
            }

            if (builder.normalDrawable != null) {
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, builder.normalDrawable);
            }

            if (builder.unableDrawable != null) {
                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, builder.unableDrawable);
            }
        }
        return drawable;
    }

    private void background(View view) {
        ViewCompat.setBackground(view, createDrawable());
    }

    private void imageDrawable(ImageView imageView) {
        imageView.setImageDrawable(createDrawable());

    }

    /**
     * 针对不同View 做状态处理
     */
    public static void drawableState(View view, Context context, AttributeSet attributeSet) {
        // Attributes without a value fall back to 0 or false. A stroke width of 0 turns off every
        // stroke attribute handled below.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DrawableStateList);
        int width = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_strokeWidth, 0);
        int strokeDashGap = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_strokeDashGap, 0);
        int strokeDashWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_strokeDashWidth, 0);
        boolean isRipple = typedArray.getBoolean(R.styleable.DrawableStateList_lybros_isRippleEnable, false);
        int radius = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_radius, 0);
        String radiusParamArrayString = typedArray.getString(R.styleable.DrawableStateList_lybros_radiusParam);
        // The radius array is resolved once and shared by every state's gradient.
        int[] radiusParamArray = getRadiusParamArray(radiusParamArrayString, radius);


        // An explicit drawable for a state takes precedence: the color and stroke helpers leave
        // that state's gradient builder untouched when its drawable is non-null.
        Drawable normalDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_normalDrawable);
        Drawable pressedDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_pressedDrawable);
        Drawable unableDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_unableDrawable);
        Drawable selectedDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_selectedDrawable);

        // The normal gradient is built outside the loop. When there is no normal drawable, it
        // therefore exists even without normalBackgroundColor and is filled with color 0. The
        // other three states get a gradient only when one of their attributes is present.
        GradientDrawableHelper.Builder normalGradientBuilder = setAttrBackground(normalDrawable, null,
                typedArray.getColor(R.styleable.DrawableStateList_lybros_normalBackgroundColor, 0), radiusParamArray);
        GradientDrawableHelper.Builder pressedGradientBuilder = null;
        GradientDrawableHelper.Builder unableGradientBuilder = null;
        GradientDrawableHelper.Builder selectedGradientBuilder = null;
        int rippleColor = 0;

        int count = typedArray.getIndexCount();
        // The loop visits only attributes set in XML. A state's background and stroke attributes
        // may arrive in either order; each helper creates the builder if needed and otherwise adds
        // to the existing one.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.DrawableStateList_lybros_pressedBackgroundColor) {
                int color = typedArray.getColor(R.styleable.DrawableStateList_lybros_pressedBackgroundColor, 0);
                // The pressed background color doubles as the ripple color; without it the ripple
                // color stays 0.
                rippleColor = color;
                pressedGradientBuilder = setAttrBackground(pressedDrawable, pressedGradientBuilder, color, radiusParamArray);
            } else if (attr == R.styleable.DrawableStateList_lybros_selectedBackgroundColor) {
                int color = typedArray.getColor(R.styleable.DrawableStateList_lybros_selectedBackgroundColor, 0);
                selectedGradientBuilder = setAttrBackground(selectedDrawable, selectedGradientBuilder, color, radiusParamArray);
            } else if (attr == R.styleable.DrawableStateList_lybros_unableBackgroundColor) {
                int color = typedArray.getColor(R.styleable.DrawableStateList_lybros_unableBackgroundColor, 0);
                unableGradientBuilder = setAttrBackground(unableDrawable, unableGradientBuilder, color, radiusParamArray);
            } else if (attr == R.styleable.DrawableStateList_lybros_normalStrokeColor) {
                if (width != 0) {
                    int color = typedArray.getColor(R.styleable.DrawableStateList_lybros_normalStrokeColor, 0);
                    normalGradientBuilder = setAttrStrokeColor(normalDrawable, normalGradientBuilder, color, width, strokeDashGap, strokeDashWidth);
                }
            } else if (attr == R.styleable.DrawableStateList_lybros_pressedStrokeColor) {
                if (width != 0) {
                    int color = typedArray.getColor(R.styleable.DrawableStateList_lybros_pressedStrokeColor, 0);
                    pressedGradientBuilder = setAttrStrokeColor(pressedDrawable, pressedGradientBuilder, color, width, strokeDashGap, strokeDashWidth);
                }
            } else if (attr == R.styleable.DrawableStateList_lybros_selectedStrokeColor) {
                if (width != 0) {
                    int color = typedArray.getColor(R.styleable.DrawableStateList_lybros_selectedStrokeColor, 0);
                    selectedGradientBuilder = setAttrStrokeColor(selectedDrawable, selectedGradientBuilder, color, width, strokeDashGap, strokeDashWidth);
                }
            } else if (attr == R.styleable.DrawableStateList_lybros_unableStrokeColor) {
                if (width != 0) {
                    int color = typedArray.getColor(R.styleable.DrawableStateList_lybros_unableStrokeColor, 0);
                    unableGradientBuilder = setAttrStrokeColor(unableDrawable, unableGradientBuilder, color, width, strokeDashGap, strokeDashWidth);
                }
            }
        }
        // Recycled only after every value, including the drawables, has been read.
        typedArray.recycle();

        Builder builder = build();
        // Each state uses its gradient when one was built and otherwise the drawable from XML,
        // which may be null. A non-null pressed value is needed for the ripple path to apply.
        builder
                .setNormalDrawable(normalGradientBuilder == null ? normalDrawable : normalGradientBuilder.createDrawable())
                .setPressedDrawable(pressedGradientBuilder == null ? pressedDrawable : pressedGradientBuilder.createDrawable())
                .setSelectedDrawable(selectedGradientBuilder == null ? selectedDrawable : selectedGradientBuilder.createDrawable())
                .setUnableDrawable(unableGradientBuilder == null ? unableDrawable : unableGradientBuilder.createDrawable())
                .setRipple(isRipple, rippleColor)
                .background(view);

    }


    /**
     * An empty or null string gives the single radius on all four corners. Otherwise the string
     * must be exactly four comma-separated integers in the order top-left, top-right,
     * bottom-right, bottom-left, used as given with no unit conversion. For example, '8,8,0,0'
     * gives [8,8,0,0], while '8' or '8,8,0' throws IllegalStateException.
     */
    private static int[] getRadiusParamArray(String radiusParamString, int radius) {
        if (TextUtils.isEmpty(radiusParamString)) {
            return new int[]{radius, radius, radius, radius};
        }

        if (!radiusParamString.contains(",")) {
            throw new IllegalStateException("illegal radius param");
        } else {
            String[] radiusParamArrays = radiusParamString.split(",");
            if (radiusParamArrays.length != 4) {
                throw new IllegalStateException("illegal radius param");
            } else {
                return new int[]{
                        string2Int(radiusParamArrays[0]),
                        string2Int(radiusParamArrays[1]),
                        string2Int(radiusParamArrays[2]),
                        string2Int(radiusParamArrays[3])
                };
            }
        }
    }

    /**
     * Integer.parseInt does not trim, so ' 8' with a leading space fails and is reported as the
     * same IllegalStateException as the other radius errors.
     */
    private static int string2Int(String value) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("illegal radius param");
        }
        return result;
    }


    /**
     * Applies the fill color and radii only when the state has no explicit drawable, creating the
     * builder on first use. When a drawable is present, the incoming builder, possibly null, is
     * returned unchanged.
     */
    private static GradientDrawableHelper.Builder setAttrBackground(Drawable drawable, GradientDrawableHelper.Builder gradientBuilder, int color, int[] radiusParamArray) {
        if (drawable == null) {
            if (gradientBuilder == null) {
                gradientBuilder = GradientDrawableHelper.build();
            }
            gradientBuilder.setBackgroundColor(color);
            gradientBuilder.setRadius(radiusParamArray[0], radiusParamArray[1], radiusParamArray[2], radiusParamArray[3]);
        }

        return gradientBuilder;
    }

    /**
     * Works like setAttrBackground but for the stroke and dash. It sets no radius, so a pressed,
     * selected or disabled state given only a stroke color gets square corners and no fill color.
     */
    private static GradientDrawableHelper.Builder setAttrStrokeColor(Drawable drawable, GradientDrawableHelper.Builder gradientBuilder, int color, int width, int strokeDashGap, int strokeDashWidth) {
        if (drawable == null && width != 0) {
            if (gradientBuilder == null) {
                gradientBuilder = GradientDrawableHelper.build();
            }

            gradientBuilder.setStrokeColor(color, width);
            gradientBuilder.setDash(strokeDashGap, strokeDashWidth);

        }

        return gradientBuilder;
    }


    public static class Builder {

        private Drawable normalDrawable;
        private Drawable pressedDrawable;
        private Drawable unableDrawable;
        private Drawable selectedDrawable;

        /**
         * Off by default. Together with rippleColor, it is read only on API 21 and later.
         */
        private boolean isRipple;
        private int rippleColor;

        public Builder() {
            isRipple = false;
        }

        public Builder setNormalDrawable(Drawable normalDrawable) {
            this.normalDrawable = normalDrawable;
            return this;
        }

        public Builder setPressedDrawable(Drawable pressedDrawable) {
            this.pressedDrawable = pressedDrawable;
            return this;
        }

        public Builder setUnableDrawable(Drawable unableDrawable) {
            this.unableDrawable = unableDrawable;
            return this;
        }

        public Builder setSelectedDrawable(Drawable selectedDrawable) {
            this.selectedDrawable = selectedDrawable;
            return this;
        }

        public Builder setRipple(boolean isRipple, int rippleColor) {
            this.isRipple = isRipple;
            this.rippleColor = rippleColor;
            return this;
        }

        public Drawable createDrawable() {
            return new StateListDrawableHelper(this).createDrawable();
        }

        /**
         * A new StateListDrawable, or ripple, is built on every call, but the state drawables
         * inside it are the same objects each time.
         */
        public void background(View view) {
            new StateListDrawableHelper(this).background(view);
        }

        public void imageDrawable(ImageView view) {
            new StateListDrawableHelper(this).imageDrawable(view);
        }

    }

}
