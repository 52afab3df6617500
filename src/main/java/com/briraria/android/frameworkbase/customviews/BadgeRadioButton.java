/*
 * A RadioButton that gives its compound drawables a fixed size read from XML. When the text is
 * empty it drops the text size and drawable padding to zero. It can draw a red dot badge, and it
 * lets a listener veto check changes. The constructor reads the attributes and then re-applies the
 * existing drawables and text, so the overridden setters use the read sizes. showPoint and
 * hidePoint flip a flag that onDraw reads. setChecked asks OnInterruptCheckedListener before
 * changing state.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briraria.android.frameworkbase.R;

public class BadgeRadioButton extends RadioButton {
    private static final String TAG = BadgeRadioButton.class.getSimpleName();
    private float mDrawableSizeWidth;
    private float mDrawableSizeHeight;
    private float mTextSize;
    public OnInterruptCheckedListener mInterruptCheckedListener;
    private int mDrawablePadding;
    private boolean mIsBadgeVisible = false;

    private int gravity = Gravity.RIGHT | Gravity.TOP;


    public BadgeRadioButton(Context context) {
        this(context, null);
    }
    /**
     * The position in this array is the index read below: 0 is text size, 1 drawable padding, 2
     * drawable height, 3 drawable width.
     */
    private static final int[] R_styleable_BadgeRadioButton = {
            android.R.attr.textSize,
            android.R.attr.drawablePadding,
            R.attr.drawableHeight,
            R.attr.drawableWidth,
    };

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so every size field stays 0.
        if(attrs!=null){
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs,R_styleable_BadgeRadioButton);
            // -1 marks a missing attribute, and getDrawable treats a negative size as unset.
            mTextSize = typeArray.getDimension(0, -1);
            mDrawablePadding = (int) typeArray.getDimension(1, -1);
            mDrawableSizeHeight = typeArray.getDimension(2, -1);
            mDrawableSizeWidth = typeArray.getDimension(3, -1);
            typeArray.recycle();
            // Fields are assigned only after super returns, but the RadioButton constructor can
            // already call the overridden setCompoundDrawables and setText while the sizes are
            // still 0. Re-applying here redoes both with the values just read.
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            setText(getText());
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The same width and height apply to all four sides.
        Drawable drawableLeft = getDrawable(left, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableTop = getDrawable(top, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableRight = getDrawable(right, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableBottom = getDrawable(bottom, mDrawableSizeWidth, mDrawableSizeHeight);
        super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * An overload, not an override, for resource ids. A side whose id is 0 or negative stays
     * empty. It reaches the same super call, sized the same way.
     */
    public void setCompoundDrawables(int left, int top, int right, int bottom) {
        Drawable drawableLeft = getDrawable(left, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableTop = getDrawable(top, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableRight = getDrawable(right, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableBottom = getDrawable(bottom, mDrawableSizeWidth, mDrawableSizeHeight);
        super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    private Drawable getDrawable(Drawable drawable, float width, float height) {

        if (drawable != null) {
            // Only a negative size falls back to the drawable's minimum size. 0 counts as a real
            // size, so a field left at 0 gives 0 by 0 bounds.
            float drawableWidth = width >= 0 ? width : drawable.getMinimumWidth();
            float drawableHeight = height >= 0 ? height : drawable.getMinimumHeight();
            drawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
        }
        return drawable;
    }

    private Drawable getDrawable(int drawableId, float width, float height) {

        Drawable drawable = null;
        if (drawableId > 0) {
            drawable = getDrawable(getResources().getDrawable(drawableId), width, height);
        }
        return drawable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // Empty text sets the text size and drawable padding to 0, so no text line or gap adds to
        // the space around the drawable. Non-empty text restores the pixel size and padding read
        // from XML.
        if (TextUtils.isEmpty(text)) {
            setTextSize(0);
            setCompoundDrawablePadding(0);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            setCompoundDrawablePadding(mDrawablePadding);
        }
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsBadgeVisible) {
            drawPoint(canvas);
        }
    }

    private void drawPoint(Canvas canvas){
        // Index 1 is the top drawable, whatever the variable name says. With no top drawable
        // nothing is drawn.
        Drawable leftCompDrawable = this.getCompoundDrawables()[1];
        if(leftCompDrawable !=null){
            final int width = this.getWidth();
            final int height = this.getHeight();
            final int radius = dip2px(getContext(), 4);
            final Paint p = new Paint();
            p.setColor(Color.RED);
            p.setAntiAlias(true);
            Rect rect = leftCompDrawable.getBounds();
            final int pointCx;
            final int pointCy;
            // gravity is never changed from RIGHT | TOP in this class, so this branch is the one
            // taken.
            if((gravity & Gravity.RIGHT) != 0){
                // x is half the width plus half the drawable's right bound, the drawable's right
                // edge when it is centred. For example, width 200 and right bound 48 give 100 + 24
                // = 124. y is half a radius below the top padding: a 4dp radius at density 2 is
                // 8px, so top padding 10 gives 14.
                pointCx = width/2+rect.right/2;
                pointCy = getPaddingTop()+radius/2;
                canvas.drawCircle(pointCx,pointCy, radius, p);
            }else if((gravity & Gravity.LEFT) != 0){

            }
        }
    }

    public void showPoint(){
        // invalidate makes onDraw run again with the new flag.
        mIsBadgeVisible = true;
        invalidate();
    }

    public void hidePoint(){
        mIsBadgeVisible = false;
        invalidate();
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setChecked(boolean checked) {
        // Every change that goes through setChecked, such as a click's toggle, is offered to the
        // listener first. If it returns true, the state is left as it was. If it returns false, or
        // no listener is set, the change goes through.
        boolean ifInterruptChecked = false;
        if (mInterruptCheckedListener != null) {
            if (mInterruptCheckedListener.onInterruptChecked(this, checked)) {
                ifInterruptChecked = true;
            }
        }

        if (!ifInterruptChecked) {
            super.setChecked(checked);
        }
    }

    public void setOnInterruptCheckedListener(OnInterruptCheckedListener listener) {
        mInterruptCheckedListener = listener;
    }

    /**
     * inputCheck is the requested state; return true to block it.
     */
    public interface OnInterruptCheckedListener {
        boolean onInterruptChecked(View rb, boolean inputCheck);
    }
}
