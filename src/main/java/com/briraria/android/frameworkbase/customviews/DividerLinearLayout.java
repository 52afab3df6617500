/*
 * A LinearLayout that puts an ImageView divider next to each child added after the first, using
 * divider image, height and margins read from XML. Dividers carry a marker tag so they can be told
 * apart from real children. Before each measure pass, a divider is hidden when the view after it
 * is absent or GONE and shown again otherwise, so no divider is left dangling beside a missing
 * item.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briraria.android.frameworkbase.R;

/**
 * 可以显示分割线的layout
 */
public class DividerLinearLayout extends LinearLayout {

    private static final String TAG = DividerLinearLayout.class.getSimpleName();

    /**
     * Any child whose tag equals this string is treated as a divider by hideOrShowDivider.
     */
    private static final String DIVIDER_TAG = "divider_tag";

    /**
     * 分隔线ID
     */
    private int mDividerResId;
    /**
     * Divider height in pixels; the -1 default makes createDivider use WRAP_CONTENT instead.
     */
    private float mDividerHeight;
    private int mDividerMarginLeft;
    private int mDividerMarginRight;
    private int mDividerMarginTop;
    private int mDividerMarginBottom;

    /**
     * The two-argument constructor already runs setupViews(null); this second call with null reads
     * nothing.
     */
    public DividerLinearLayout(Context context) {
        this(context, null);
        setupViews(null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setupViews(attrs);
    }

    private void setupViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.DividerLinearLayout);

            // 设置布局方向
            int orientation = type.getInt(R.styleable.DividerLinearLayout_android_orientation, LinearLayout.VERTICAL);
            // Any orientation value other than VERTICAL is mapped to HORIZONTAL.
            setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

            // 分割线属性
            mDividerHeight = type.getDimension(R.styleable.DividerLinearLayout_android_dividerHeight, -1);
            mDividerMarginLeft = (int) type.getDimension(R.styleable.DividerLinearLayout_dividerMarginLeft, 0);
            mDividerMarginRight = (int) type.getDimension(R.styleable.DividerLinearLayout_dividerMarginRight, 0);
            mDividerMarginTop = (int) type.getDimension(R.styleable.DividerLinearLayout_dividerMarginTop, 0);
            mDividerMarginBottom = (int) type.getDimension(R.styleable.DividerLinearLayout_dividerMarginBottom, 0);
            mDividerResId = type.getResourceId(R.styleable.DividerLinearLayout_android_divider, -1);
            type.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The count includes dividers, but it is 0 only before the first child, so the first child
        // gets no divider.
        int viewCount = getChildCount();
        if (viewCount > 0) {
            View divider = createDivider();
            divider.setTag(DIVIDER_TAG);
            // Divider and child are both inserted at the same index. With the usual append index
            // of -1, the divider is appended and then the child, so the divider comes before the
            // child; with an explicit index i, the child ends up at i and the divider at i + 1.
            super.addView(divider, index, divider.getLayoutParams());
        }
        super.addView(child, index, params);
    }

    /**
     * Each call builds a new ImageView, because one view cannot be added to a parent twice.
     */
    private ImageView createDivider() {
        ImageView divider = new ImageView(getContext());
        divider.setImageResource(mDividerResId);
        LayoutParams lp;
        if (mDividerHeight > 0) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mDividerHeight);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.setMargins(mDividerMarginLeft, mDividerMarginTop, mDividerMarginRight, mDividerMarginBottom);
        divider.setLayoutParams(lp);
        return divider;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Visibility is set before super.onMeasure so that LinearLayout, which skips GONE
        // children, measures the updated state in this same pass.
        hideOrShowDivider();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 如果分割线的下一view为GONE, 则隐藏分割线
    private void hideOrShowDivider() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childIsDivider(childView)) {
                    View dividerView = childView;
                    // getChildAt returns null past the last child, so a trailing divider is
                    // hidden.
                    View nextChildView = getChildAt(i + 1);
                    if (nextChildView == null || nextChildView.getVisibility() == View.GONE) {
                        // Visibility is only written when it actually changes.
                        if (dividerView.getVisibility() != View.GONE) {
                            dividerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (dividerView.getVisibility() == View.GONE) {
                            dividerView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Skips the view just examined, so a child directly after a divider is never
                    // itself checked as a divider.
                    ++i;
                }
            }
        }
    }

    /**
     * Calling equals on the constant makes a null tag give false.
     */
    private boolean childIsDivider(View childView) {
        Object tag = childView.getTag();
        return DIVIDER_TAG.equals(tag);
    }
}
