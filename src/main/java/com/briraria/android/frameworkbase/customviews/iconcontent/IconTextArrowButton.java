/*
 * A row button that builds on the layout inflated by IconContentView. It holds a label TextView
 * made on first use inside the main content layout, a single-line sub text TextView kept as the
 * first child of the sub content layout, an optional arrow image in the sub-sub content layout,
 * and a BadgeView pinned to the label. The superclass constructor inflates the layout and sets up
 * the icon before setupViews here reads the text, sub text, arrow and margin attributes.
 * INVALIDE_VALUE and -1 act as "not given" signs throughout, so passing them leaves the matching
 * property unchanged.
 */
package com.briraria.android.frameworkbase.customviews.iconcontent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.customviews.BadgeView;
import com.briraria.android.frameworkbase.utils.DimensionUtil;

/**
 * 类名 IconTextArrowButton 显示文字和箭头的自定义button
 *
 */
public class IconTextArrowButton extends IconContentView {
    private TextView mTvText = null;
    private BadgeView mBadgeView = null;
    /**
     * Because transparent doubles as the sign for no color, a fully transparent color can never be
     * applied through setText or the sub text setter.
     */
    private static final int INVALIDE_VALUE = Color.TRANSPARENT;
    /**
     * Default gravity for the sub content layout, and the value getSubTextGravity reports when no
     * sub text exists.
     */
    private static final int DEF_GRAVITY = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

    public IconTextArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(attrs);
    }

    public IconTextArrowButton(Context context) {
        this(context, null);
        setupViews(null);
    }

    private void setupViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.IconTextArrowButton);
            String labelStr = typedArray
                    .getString(R.styleable.IconTextArrowButton_android_text);
            float textSize = typedArray.getDimension(
                    R.styleable.IconTextArrowButton_android_textSize, -1);
            // INVALIDE_VALUE (transparent) is the "no color" sign, so any visible color, white
            // included, is applied.
            int colorValue = typedArray.getColor(
                    R.styleable.IconTextArrowButton_android_textColor, INVALIDE_VALUE);
            // Runs whenever attributes exist, so the label view is created even when no text is
            // given.
            setText(labelStr, textSize, colorValue);

            String subText = typedArray
                    .getString(R.styleable.IconTextArrowButton_subText);
            int subTxtColorValue = typedArray.getColor(
                    R.styleable.IconTextArrowButton_subTextColor, INVALIDE_VALUE);
            float subTxtSize = typedArray.getDimension(
                    R.styleable.IconTextArrowButton_subTextSize, -1);
            float subPaddingRight = typedArray.getDimension(
                    R.styleable.IconTextArrowButton_subPaddingRight, -1);
            int gravity = typedArray.getInt(
                    R.styleable.IconTextArrowButton_subTextGravity, DEF_GRAVITY);
            // Creates the sub text view even without a subText attribute; getDimension returns
            // pixels, and -1 means the size or padding is absent.
            setSubText(subText, subTxtColorValue, subTxtSize, subPaddingRight, gravity);

            Drawable arrowDraw = typedArray.getDrawable(R.styleable.IconTextArrowButton_arrow);
            if (arrowDraw != null) {
                ImageView ivArrow = new ImageView(getContext());
                ivArrow.setImageDrawable(arrowDraw);
                ivArrow.setPadding(0, 0, 0, 0);
                // A missing arrowSize reads as -1 after the cast and falls back to 20dp converted
                // by DimensionUtil; the arrow's height wraps its drawable.
                int arrowSize = (int) typedArray.getDimension(R.styleable.IconTextArrowButton_arrowSize, -1);
                if (arrowSize == -1) {
                    arrowSize = DimensionUtil.dip2px(getContext(), 20);
                }
                LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(arrowSize, LayoutParams.WRAP_CONTENT);
                getSubSubContentLayout().addView(ivArrow, arrowParam);
            }

            float mainMarginLeft = typedArray.getDimension(R.styleable.IconTextArrowButton_mainMarginLeft, 0);
            float mainMarginRight = typedArray.getDimension(R.styleable.IconTextArrowButton_mainMarginRight, 0);
            // The main content layout's existing params object is changed in place; whenever
            // either side margin is given, the top and bottom margins are set to 0.
            if (mainMarginLeft != 0 || mainMarginRight != 0) {
                LinearLayout mainContent = getMainContentLayout();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainContent.getLayoutParams();
                params.setMargins((int) mainMarginLeft, 0, (int) mainMarginRight, 0);
            }
            typedArray.recycle();
        }
        // Created after the attribute block so that, when attributes exist, the label is already
        // there to be its target; setText rewires the badge to a label created later.
        mBadgeView = new BadgeView(getContext());
        mBadgeView.setTargetView(mTvText);
    }

    /**
     * Gravity is applied to the whole sub content layout, so the last call decides the alignment
     * of every child in it.
     */
    public void addSubView(View customView, LayoutParams params, int gravity) {
        getSubContentLayout().addView(customView, params);
        getSubContentLayout().setGravity(gravity);
    }

    public void addSubView(View customView, LayoutParams params) {
        addSubView(customView, params, DEF_GRAVITY);
    }

    public void addSubView(View customView, int gravity) {
        addSubView(customView, getDefParams(), gravity);
    }

    /**
     * The shortest form uses wrap-content params from getDefParams and DEF_GRAVITY.
     */
    public void addSubView(View customView) {
        addSubView(customView, DEF_GRAVITY);
    }

    /**
     * @param subTxt           subTextView显示的内容
     * @param subTxtColorValue 设置字体的颜色
     * @param subTxtSize       字体的大小
     * @param subPaddingRight  subTextView的右边距
     * @param layoutGravity    subContent布局的对齐方式 void
     *                         setSubText
     */
    private void setSubText(CharSequence subTxt, int subTxtColorValue,
                            float subTxtSize, float subPaddingRight, int layoutGravity) {
        TextView tvSubView = getSubTextView();
        // No TextView at index 0 means there is no sub text yet; the layout is emptied first, so
        // views added earlier through addSubView are dropped and the new TextView becomes the
        // first child.
        if (tvSubView == null) {
            getSubContentLayout().removeAllViews();
            tvSubView = new TextView(getContext());
            tvSubView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams subParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            subParam.gravity = Gravity.CENTER_VERTICAL;
            tvSubView.setSingleLine();
            // Added with wrap-content params and DEF_GRAVITY, which the gravity call below then
            // replaces.
            addSubView(tvSubView);
        }
        tvSubView.setText(subTxt);
        // Vertical centering is always added to the requested gravity.
        setSubTextViewGravity(layoutGravity | Gravity.CENTER_VERTICAL);
        if (subTxtColorValue != INVALIDE_VALUE) {
            tvSubView.setTextColor(subTxtColorValue);
        }
        if (subTxtSize != -1) {
            tvSubView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTxtSize);
        }
        // Any given right padding also sets a fixed 6dp left padding, replacing the previous left
        // padding.
        if (subPaddingRight != -1) {
            int paddingLeft = DimensionUtil.dip2px(getContext(), 6);
            tvSubView.setPadding(paddingLeft, 0, (int) subPaddingRight, 0);
        }
        tvSubView.setVisibility(View.VISIBLE);
    }

    public void setSubText(CharSequence chars) {
        // Passes a right padding of 0, not -1, so this form sets the padding to 6dp left and 0
        // right; the gravity form below leaves the padding untouched.
        setSubText(chars, INVALIDE_VALUE, -1, 0, getSubTextGravity());
    }

    public void setSubText(CharSequence chars, int gravity) {
        setSubText(chars, INVALIDE_VALUE, -1, -1, gravity);
    }

    /**
     * @param color void setSubTextColor
     */
    public void setSubTextColor(int color) {
        TextView tv = getSubTextView();
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * @return TextView getSubTextView
     */
    public TextView getSubTextView() {
        TextView tvSubView = null;
        // Only the first child counts, and only when it is a TextView.
        if (getSubContentLayout().getChildCount() > 0
                && getSubContentLayout().getChildAt(0) instanceof TextView) {
            tvSubView = (TextView) getSubContentLayout().getChildAt(0);
        }
        return tvSubView;
    }

    /**
     * @return int getSubTextGravity
     */
    public int getSubTextGravity() {
        TextView subTv = getSubTextView();
        // Reads the gravity stored in the sub text view's own LinearLayout params; the cast relies
        // on its parent being the sub content layout.
        return subTv == null ? DEF_GRAVITY
                : ((LinearLayout.LayoutParams) subTv.getLayoutParams()).gravity;
    }

    /**
     * @param gravity void setSubTextViewGravity
     */
    public void setSubTextViewGravity(int gravity) {
        // The layout's gravity is set only when the requested value differs from what
        // getSubTextGravity reports.
        if (getSubTextGravity() != gravity) {
            getSubContentLayout().setGravity(gravity);
        }
    }

    /**
     * @param text void setText
     */
    public void setText(String text) {
        // -1 and INVALIDE_VALUE keep the current size and color; the call creates the label if it
        // does not exist yet.
        setText(text, -1, INVALIDE_VALUE);
    }

    public void setText(int textId) {
        setText(getContext().getString(textId), -1, INVALIDE_VALUE);
    }

    public String getText() {
        // Null until a setText call has created the label.
        return mTvText == null ? null : mTvText.getText().toString();
    }

    /**
     * @param text      设置text文本显示
     * @param textSize  设置字体的大小
     * @param textColor 设置字体的颜色
     */
    public void setText(String text, float textSize, int textColor) {
        if (mTvText == null) {
            mTvText = new TextView(getContext());
            mTvText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            getMainContentLayout().addView(mTvText, txtParams);
            if (mBadgeView != null) {
                mBadgeView.setTargetView(mTvText);
            }
        }
        // Null or empty text keeps the current text, so this method cannot clear the label.
        if (!TextUtils.isEmpty(text)) {
            mTvText.setText(text);
        }
        if (textSize != -1) {
            // Sizes here are in raw pixels, matching the getDimension values read from attributes.
            mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // INVALIDE_VALUE (transparent) leaves the color unchanged; white and other colors apply.
        if (textColor != INVALIDE_VALUE) {
            mTvText.setTextColor(textColor);
        }
    }

    /**
     * Text badge at the top right in 6dp white text; the background call uses radius 6, or 0 for the
     * count badge.
     */
    public void setTextBadge(CharSequence contStr) {
        // mBadgeView exists once construction finishes; both badge forms restyle the same
        // BadgeView, so the last call decides gravity, text size and corners.
        mBadgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        mBadgeView.setText(contStr);
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
        mBadgeView.setBackground(6,
                Color.RED);
    }

    /**
     * Count badge sits vertically centered on the right in 14dp white text.
     */
    public void setTextBadge(int count) {
        mBadgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setBadgeCount(count);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mBadgeView.setBackground(0,
                Color.RED);
    }
}
