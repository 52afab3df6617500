/*
 * A TextView that sizes its left, top, right and bottom compound drawables to one width and height
 * taken from XML, and attaches a BadgeView to itself. The constructor reads the four drawable
 * resource ids and the two sizes, then either loads each id at those sizes or re-applies the
 * drawables already set. Every path ends in the overridden setCompoundDrawables, which passes each
 * drawable through getDrawable(Drawable, ...) to set its bounds from the stored sizes. A negative
 * size falls back to that drawable's minimum size on that axis.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.briraria.android.frameworkbase.R;

/**
 * 可以调整图片大小的TextView
 */
public class DResizableTextView extends TextView {

    private static final String TAG = DResizableTextView.class.getSimpleName();

    /**
     * Drawable size in pixels; a negative value, -1 when the attribute is absent, means the
     * drawable's own minimum size on that axis, e.g. width 48 with height -1 gives bounds 48 by
     * getMinimumHeight().
     */
    private float mDrawableSizeWidth;
    private float mDrawableSizeHeight;

    private BadgeView mBadgeView = null;

    public DResizableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.DResizableTextView);
            // -1 marks an absent attribute; getDrawable(int, ...) turns any id that is not
            // positive into null, so that side stays empty.
            int drawableTopId = type.getResourceId(R.styleable.DResizableTextView_android_drawableTop, -1);
            int drawableBottomId = type.getResourceId(R.styleable.DResizableTextView_android_drawableBottom, -1);
            int drawableLeftId = type.getResourceId(R.styleable.DResizableTextView_android_drawableLeft, -1);
            int drawableRightId = type.getResourceId(R.styleable.DResizableTextView_android_drawableRight, -1);
            mDrawableSizeWidth = type.getDimension(R.styleable.DResizableTextView_drawableWidth, -1);
            mDrawableSizeHeight = type.getDimension(R.styleable.DResizableTextView_drawableHeight, -1);
            // Drawables are resized if at least one size is given; otherwise the XML
            // drawables are set again at their minimum sizes.
            if (mDrawableSizeWidth > 0 || mDrawableSizeHeight > 0) {
                Drawable drawableLeft = getDrawable(drawableLeftId, mDrawableSizeWidth, mDrawableSizeHeight);
                Drawable drawableTop = getDrawable(drawableTopId, mDrawableSizeWidth, mDrawableSizeHeight);
                Drawable drawableRight = getDrawable(drawableRightId, mDrawableSizeWidth, mDrawableSizeHeight);
                Drawable drawableBottom = getDrawable(drawableBottomId, mDrawableSizeWidth, mDrawableSizeHeight);
                setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
            } else {
                Drawable[] drawables = getCompoundDrawables();
                setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            // The sizes were already copied into fields, so the TypedArray can be returned here.
            type.recycle();
        }
        // Created after the drawables are applied and bound to this view; setTextBadge depends on
        // it being non-null.
        mBadgeView = new BadgeView(getContext());
        mBadgeView.setTargetView(this);
    }

    /**
     * Resolves a resource id to a sized drawable, or null when the id is not positive.
     */
    private Drawable getDrawable(int drawable, float width, float height) {
        Drawable drawableToReturn = null;
        if (drawable > 0) {
            drawableToReturn = getDrawable(getResources().getDrawable(drawable), width, height);
        }
        return drawableToReturn;
    }

    /**
     * Mutates the given drawable's bounds and returns the same object; float sizes are truncated
     * by the int cast, e.g. 47.6 becomes 47, and a size of exactly 0 is not negative, so it gives
     * zero bounds.
     */
    private Drawable getDrawable(Drawable drawable, float width, float height) {
        if (drawable != null) {
            if (width < 0)
                width = drawable.getMinimumWidth();
            if (height < 0)
                height = drawable.getMinimumHeight();
            drawable.setBounds(0, 0, (int) width, (int) height);
        }
        return drawable;
    }

    /**
     * Whether a caller passes objects or ids, the drawables end up here and are resized, so
     * callers outside this class get the configured size too.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        Drawable drawableLeft = getDrawable(left, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableTop = getDrawable(top, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableRight = getDrawable(right, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableBottom = getDrawable(bottom, mDrawableSizeWidth, mDrawableSizeHeight);
        super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * Overload taking resource ids; ids that are not positive become null, so that side is
     * cleared.
     */
    public void setCompoundDrawables(int left, int top, int right, int bottom) {
        Drawable drawableLeft = getDrawable(left, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableTop = getDrawable(top, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableRight = getDrawable(right, mDrawableSizeWidth, mDrawableSizeHeight);
        Drawable drawableBottom = getDrawable(bottom, mDrawableSizeWidth, mDrawableSizeHeight);
        super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * Pins the badge to the top-right corner and replaces its text on each call.
     */
    public void setTextBadge(CharSequence contStr) {
        mBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        mBadgeView.setText(contStr);
    }
}
