/*
 * Reads a view's DrawableStateList attributes and turns them into a StateListDrawableHelper. For
 * each of the normal, pressed, selected and disabled states, it uses the drawable given for that
 * state if there is one. Otherwise it builds a rounded GradientDrawable from that state's
 * background and stroke colours. All four share one stroke width, dash pattern and set of corner
 * radii. All parsing happens in the constructor, and createDrawable, background and image then
 * delegate to the stored helper.
 */
package com.dalmemex.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SuperStateListDrawableHelper {
    private int strokeWidth;
    private int strokeDashWidth;
    private int strokeDashGap;
    private boolean isRippleEnable;
    private int[] radiusParamArray;
    private StateListDrawableHelper stateListDrawableHelper;

    public SuperStateListDrawableHelper(Context context,AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.DrawableStateList);
        // Dimension attributes are converted to whole pixels. Missing ones become 0.
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_strokeWidth,0);
        strokeDashGap = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_strokeDashGap,0);
        strokeDashWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_strokeDashWidth,0);
        isRippleEnable = typedArray.getBoolean(R.styleable.DrawableStateList_lybros_isRippleEnable,false);
        // The raw string form lists four comma-separated integers. When it is non-empty it
        // overrides the single radius.
        String radius_param = typedArray.getString(R.styleable.DrawableStateList_lybros_radiusParam);
        int radius = typedArray.getDimensionPixelSize(R.styleable.DrawableStateList_lybros_radius,0);
        // A malformed radius string makes the constructor throw IllegalStateException.
        radiusParamArray = getRadiusParamArray(radius_param,radius);

        // Read once because it is used twice: as the pressed fill and as the ripple colour passed
        // below.
        int pressBackgroundColor = typedArray.getColor(R.styleable.DrawableStateList_lybros_pressedBackgroundColor,ColorStateHelper.NO_COLOR);

        Drawable normalDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_normalDrawable);
        // A state gets a generated drawable only when no drawable was given and its background
        // colour is not NO_COLOR.
        if (normalDrawable == null && typedArray.getColor(R.styleable.DrawableStateList_lybros_normalBackgroundColor,ColorStateHelper.NO_COLOR) != ColorStateHelper.NO_COLOR) {
            // The stroke colour defaults to 0, not NO_COLOR. With a non-zero stroke width but no
            // stroke colour, GradientDrawableHelper still draws a stroke in colour 0, which is
            // fully transparent. The int radii are widened to float.
            normalDrawable = new GradientDrawableHelper.Builder()
                    .setBackgroundColor(typedArray.getColor(R.styleable.DrawableStateList_lybros_normalBackgroundColor,ColorStateHelper.NO_COLOR))
                    .setDash(strokeDashGap,strokeDashWidth)
                    .setStrokeColor(typedArray.getColor(R.styleable.DrawableStateList_lybros_normalStrokeColor,0),strokeWidth)
                    .setRadius(radiusParamArray[0],radiusParamArray[1],radiusParamArray[2],radiusParamArray[3])
                    .build()
                    .createDrawable();
        }

        Drawable pressedDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_pressedDrawable);
        // Same construction as the normal state, using the pressed colours.
        if (pressedDrawable == null && pressBackgroundColor != ColorStateHelper.NO_COLOR) {
            pressedDrawable = new GradientDrawableHelper.Builder()
                    .setBackgroundColor(pressBackgroundColor)
                    .setDash(strokeDashGap,strokeDashWidth)
                    .setStrokeColor(typedArray.getColor(R.styleable.DrawableStateList_lybros_pressedStrokeColor,0),strokeWidth)
                    .setRadius(radiusParamArray[0],radiusParamArray[1],radiusParamArray[2],radiusParamArray[3])
                    .build()
                    .createDrawable();
        }

        Drawable selectedDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_selectedDrawable);
        if (selectedDrawable == null) {
           // The selected and disabled background colours are read only when no drawable was
           // supplied for that state.
           int selectedBackgroundColor = typedArray.getColor(R.styleable.DrawableStateList_lybros_selectedBackgroundColor,ColorStateHelper.NO_COLOR);
           if (selectedBackgroundColor != ColorStateHelper.NO_COLOR) {
               selectedDrawable = new GradientDrawableHelper.Builder()
                       .setBackgroundColor(selectedBackgroundColor)
                       .setDash(strokeDashGap,strokeDashWidth)
                       .setStrokeColor(typedArray.getColor(R.styleable.DrawableStateList_lybros_selectedStrokeColor,0),strokeWidth)
                       .setRadius(radiusParamArray[0],radiusParamArray[1],radiusParamArray[2],radiusParamArray[3])
                       .build()
                       .createDrawable();
           }
        }

        Drawable unableDrawable = typedArray.getDrawable(R.styleable.DrawableStateList_lybros_unableDrawable);
        if (unableDrawable == null) {
            int unableBackgroundColor = typedArray.getColor(R.styleable.DrawableStateList_lybros_unableBackgroundColor,ColorStateHelper.NO_COLOR);
            if (unableBackgroundColor != ColorStateHelper.NO_COLOR) {
                unableDrawable = new GradientDrawableHelper.Builder()
                        .setBackgroundColor(unableBackgroundColor)
                        .setDash(strokeDashGap,strokeDashWidth)
                        .setStrokeColor(typedArray.getColor(R.styleable.DrawableStateList_lybros_unableStrokeColor,0),strokeWidth)
                        .setRadius(radiusParamArray[0],radiusParamArray[1],radiusParamArray[2],radiusParamArray[3])
                        .build()
                        .createDrawable();
            }
        }


        // States left null are skipped by StateListDrawableHelper. With ripple enabled on API 21
        // and above, pressBackgroundColor becomes the ripple colour and the pressed drawable only
        // switches the ripple on.
        stateListDrawableHelper = new StateListDrawableHelper.Builder()
                .setNormalDrawable(normalDrawable)
                .setPressedDrawable(pressedDrawable)
                .setSelectedDrawable(selectedDrawable)
                .setUnableDrawable(unableDrawable)
                .setRipple(isRippleEnable,pressBackgroundColor)
                .build();
        // The TypedArray is recycled after the last read, so every attribute read must stay above
        // this line.
        typedArray.recycle();
    }

    public Drawable createDrawable() {
        // Each call yields a new drawable, so two views never share one drawable instance.
        return stateListDrawableHelper.createDrawable();
    }

    public void background(View view) {
        if (view != null) {
            ViewCompat.setBackground(view,createDrawable());
        }
    }

    public void image(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(createDrawable());
        }
    }

    private static int[] getRadiusParamArray(String radiusParam,int radius) {
        // A missing or empty string gives the uniform radius. For example, radius 8px gives
        // {8,8,8,8}.
        if (TextUtils.isEmpty(radiusParam)) {
            return new int[]{radius,radius,radius,radius};
        } else {
            // The values are plain integers used directly as pixels, not dimensions. For example,
            // "4,4,0,0" rounds the top corners by 4px and keeps the bottom corners square.
            if (!radiusParam.contains(",")) {
                throw new IllegalStateException("illegal radius param");
            }
            // split drops trailing empty strings, so "4,4,0," gives three parts and is rejected.
            String[] arrays = radiusParam.split(",");
            if (arrays.length != 4) {
                throw new IllegalStateException("illegal radius param");
            }
            return new int[] {
                    string2Int(arrays[0]),
                    string2Int(arrays[1]),
                    string2Int(arrays[2]),
                    string2Int(arrays[3])
            } ;
        }
    }

    private static int string2Int(String param) {
        try {
            // parseInt does not trim, so "4, 4,0,0" fails on " 4".
            return Integer.parseInt(param);
        } catch (NumberFormatException e) {
            // Number errors are rethrown as the same IllegalStateException used for a wrong part
            // count.
            throw new IllegalStateException("illegal radius param");
        }
    }
}
