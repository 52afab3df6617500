/*
 * Combines up to four drawables into a StateListDrawable keyed on the pressed, selected, enabled
 * and disabled states. On API 21 and above it can wrap the result in a RippleDrawable. The Builder
 * collects the drawables and ripple settings, and createDrawable assembles a new drawable on each
 * call for background or image to install. Null drawables are skipped, so their states fall
 * through to later entries.
 */
package com.dalmemex.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

public class StateListDrawableHelper {

    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private Drawable unableDrawable;
    private Drawable selectedDrawable;
    private boolean isRipple;
    private int rippleColor;


    public static class Builder {
        private Drawable normalDrawable;
        private Drawable pressedDrawable;
        private Drawable unableDrawable;
        private Drawable selectedDrawable;
        private boolean isRipple = false;
        private int rippleColor = ColorStateHelper.NO_COLOR;

        public Builder() {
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

        /**
         * rippleColor is used only when isRipple is true, the device runs API 21 or newer, and a
         * pressed drawable is set.
         */
        public Builder setRipple(boolean isRipple,int rippleColor) {
            this.isRipple = isRipple;
            this.rippleColor = rippleColor;
            return this;
        }

        public StateListDrawableHelper build() {
            return new StateListDrawableHelper(this);
        }
    }

    private StateListDrawableHelper(Builder builder) {
        pressedDrawable = builder.pressedDrawable;
        selectedDrawable = builder.selectedDrawable;
        unableDrawable = builder.unableDrawable;
        normalDrawable = builder.normalDrawable;
        isRipple = builder.isRipple;
        rippleColor = builder.rippleColor;
    }

    public Drawable createDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // RippleDrawable exists only from Lollipop on, so older devices always take the plain
        // state-list path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In ripple mode pressedDrawable only acts as a switch. It is not added to the list,
            // and on press the ripple plays over the current state's drawable instead.
            if (isRipple && pressedDrawable != null) {
                if (selectedDrawable != null) {
                    stateListDrawable.addState(new int[]{android.R.attr.state_selected},selectedDrawable);
                }

                if (normalDrawable != null) {
                    // StateListDrawable picks the first matching entry, so selected is tested
                    // before enabled.
                    stateListDrawable.addState(new int[]{android.R.attr.state_enabled},normalDrawable);
                }

                if (unableDrawable != null) {
                    stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},unableDrawable);
                }

                // Every row, including the empty catch-all row, maps to rippleColor, so the ripple
                // has one colour whatever the state. The mask is null, so the ripple is masked by
                // the content layer.
                return new RippleDrawable(new ColorStateList(new int[][] {
                        {android.R.attr.state_pressed},
                        {android.R.attr.state_focused},
                        {android.R.attr.state_activated},
                        {}
                },new int[] {
                        rippleColor,
                        rippleColor,
                        rippleColor,
                        rippleColor
                }),stateListDrawable,null);
            }
        }

        // Pressed goes first so it wins while touched. For example, an enabled, selected, pressed
        // view shows pressedDrawable, then selectedDrawable after release.
        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},pressedDrawable);
        }

        if (selectedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected},selectedDrawable);
        }

        if (normalDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled},normalDrawable);
        }

        if (unableDrawable != null) {
            // The negated state id matches views that are not enabled.
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},unableDrawable);
        }

        // If every drawable is null, the list has no entries and draws nothing.
        return stateListDrawable;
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
}
