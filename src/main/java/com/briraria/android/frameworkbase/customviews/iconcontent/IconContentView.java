/*
 * A LinearLayout that inflates icon_content_view into itself and exposes its icon and container
 * views to subclasses and callers. Construction reads the icon and the icon size from the
 * IconTextArrowButton styleable, and it hides the icon when none is given. Each container getter
 * looks up its view by id on every call instead of caching it.
 */
package com.briraria.android.frameworkbase.customviews.iconcontent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briraria.android.frameworkbase.R;

/**
 * 类名 IconContentView 显示content的view类
 *
 */
public class IconContentView extends LinearLayout {
    private RelativeLayout mLytMain = null;
    private RelativeLayout mLytIconContainer = null;
    private LinearLayout mLytMainContent = null;
    private LinearLayout mLytSubContent = null;
    private LinearLayout mLytSubSubContent = null;
    private ImageView mIvIcon = null;

    /**
     * @param context IconContentView context
     * @param attrs   attrs
     */
    public IconContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before setupViews, because the lookups there need the inflated
        // children.
        inflate(getContext(), R.layout.icon_content_view, this);
        setupViews(attrs);
    }

    /**
     * @param context IconContentView context
     */
    public IconContentView(Context context) {
        // The chained constructor already runs setupViews(null); this second call only repeats the
        // icon lookup, since null attributes skip the attribute block.
        this(context, null);
        setupViews(null);
    }

    private void setupViews(AttributeSet attrs) {
        mIvIcon = (ImageView) findViewById(R.id.ivIcon);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextArrowButton);
            int iconResId = typedArray.getResourceId(R.styleable.IconTextArrowButton_android_icon, -1);
            // -1 is the sign for an absent attribute; without an icon the size attribute is never
            // read and the icon is set GONE.
            if ((iconResId != -1)) {
                setIcon(iconResId);
                int iconSize = typedArray.getDimensionPixelSize(R.styleable.IconTextArrowButton_iconSize, -1);
                if (iconSize > 0) {
                    // Assumes the icon's parent is the RelativeLayout returned by
                    // getIconContainer: the cast needs RelativeLayout params, and updateViewLayout
                    // only accepts a direct child. A size of 0 or a missing size leaves the
                    // inflated size.
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
                    iconParams.width = iconSize;
                    iconParams.height = iconSize;
                    getIconContainer().updateViewLayout(mIvIcon, iconParams);
                    mIvIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (mIvIcon != null) {
                    mIvIcon.setVisibility(View.GONE);
                }
            }
            typedArray.recycle();
        }
    }

    /**
     * Also makes the icon visible again if construction hid it.
     */
    public void setIcon(int resId) {
        mIvIcon.setImageResource(resId);
        mIvIcon.setVisibility(View.VISIBLE);
    }

    /**
     * @return LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) getDefParams
     */
    public LinearLayout.LayoutParams getDefParams() {
        // Returns a new params object on each call, so callers may change it freely.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @return RelativeLayout getIconContainer
     */
    public RelativeLayout getIconContainer() {
        // Returns null if the inflated layout has no view with this id; a view of another type
        // fails the cast.
        return (RelativeLayout) findViewById(R.id.lytIconContainer);
    }

    /**
     * @return LinearLayout getMainContentLayout
     */
    public LinearLayout getMainContentLayout() {
        return (LinearLayout) findViewById(R.id.lytMainContent);
    }

    /**
     * @return LinearLayout getSubContentLayout
     */
    public LinearLayout getSubContentLayout() {
        return (LinearLayout) findViewById(R.id.lytSubContent);
    }

    /**
     * @return LinearLayout getSubSubContentLayout
     */
    public LinearLayout getSubSubContentLayout() {
        return (LinearLayout) findViewById(R.id.lytSubSubContent);
    }

    /**
     * @return LinearLayout getMainLayout
     */
    protected LinearLayout getMainLayout() {
        return (LinearLayout) findViewById(R.id.lytMain);
    }

    /**
     * 根据手机的分辨率从 dip 的 单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values: density 1.5 and 15dp
        // give 22.5 + 0.5 = 23, and density 2.0 and 10dp give 20.5, truncated to 20.
        return (int) (dpValue * scale + 0.5f);
    }
}
