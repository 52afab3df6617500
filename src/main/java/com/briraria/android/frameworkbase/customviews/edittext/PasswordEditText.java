/*
 * A password field built on IconTextArrowEditText that adds a row of two image buttons at its
 * right side: the left one toggles whether the content is hidden, and the right one clears it.
 * setupViews first fills the row with default icons through setLinearImagesinit. It then lets
 * styled attributes override the icons, the row width, visibility and the starting hidden state,
 * and hands the row to the inherited addSubView. Clicks on either image come back through onClick,
 * which keeps isHide and the left icon in step and calls the inherited showEditContent or
 * clearEditContent.
 */
package com.briraria.android.frameworkbase.customviews.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.utils.DimensionUtil;

/**
 * 类名： PasswordEditText 描述：查看密码
 */
public class PasswordEditText extends IconTextArrowEditText implements
        View.OnClickListener {
    /**
     * True while the content is hidden; it starts true, can be set by the isPassword attribute and
     * is flipped by each click on the left image.
     */
    private boolean isHide = true;
    private LinearLayout mLytImages;
    private ImageView mIvContentleft;
    private ImageView mIvContentRight;
    /**
     * Drawable ids for the left image in the hidden and shown states; both start as the launcher
     * icon, and dismissSrc and displaySrc can replace them.
     */
    private int mHideSrc;
    private int mShowSrc;

    /**
     * PasswordEditText create PasswordEditText
     *
     * @param context context
     */
    public PasswordEditText(Context context) {
        // With no attributes the attribute block is skipped, so both images keep the default icon
        // and showEditContent is not called.
        super(context, null);
        setupViews(null);
    }

    /**
     * PasswordEditText create PasswordEditText
     *
     * @param context context
     * @param attrs   attrs
     */
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(attrs);
    }

    private void setupViews(AttributeSet attrs) {
        mLytImages = new LinearLayout(getContext());
        mIvContentleft = new ImageView(getContext());
        mIvContentRight = new ImageView(getContext());
        mIvContentleft.setOnClickListener(this);
        mIvContentRight.setOnClickListener(this);
        // The defaults must be in place before attributes are read, so that any attribute given
        // replaces them.
        setLinearImagesinit(mLytImages);

        // The row width defaults to 60dp; an imagesWidth attribute replaces it with that pixel
        // width and a weight of 1.
        LinearLayout.LayoutParams subImageslytParams = new LinearLayout.LayoutParams(
                DimensionUtil.dip2px(getContext(), 60),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (null != attrs) {
            TypedArray tpa = getContext().obtainStyledAttributes(attrs,
                    R.styleable.PasswordEditText);
            float width = tpa.getDimension(
                    R.styleable.PasswordEditText_imagesWidth, -1);
            if (width != -1) {
                subImageslytParams = new LinearLayout.LayoutParams((int) width,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            }

            int tempSrc = tpa.getResourceId(
                    R.styleable.PasswordEditText_dismissSrc, -1);
            if (tempSrc != -1) {
                mHideSrc = tempSrc;
                mIvContentleft.setImageResource(mHideSrc);
            }

            // displaySrc only updates mShowSrc, so that icon first appears after a click reveals
            // the content.
            tempSrc = tpa.getResourceId(
                    R.styleable.PasswordEditText_displaySrc, -1);
            if (tempSrc != -1) {
                mShowSrc = tempSrc;
            }

            int rightSrc = tpa.getResourceId(
                    R.styleable.PasswordEditText_deleteSrc, -1);
            if (rightSrc != -1) {
                mIvContentRight.setImageResource(rightSrc);
            }

            boolean displayVisi = tpa.getBoolean(
                    R.styleable.PasswordEditText_displayVisible, true);
            if (!displayVisi) {
                mIvContentleft.setVisibility(View.GONE);
            }
            boolean deleteVisi = tpa.getBoolean(
                    R.styleable.PasswordEditText_deleteVisible, true);
            if (!deleteVisi) {
                mIvContentRight.setVisibility(View.GONE);
            }

            // Only a true value calls showEditContent here.
            isHide = tpa.getBoolean(R.styleable.PasswordEditText_isPassword,
                    true);
            if (isHide) {
                showEditContent(isHide);
            }
            tpa.recycle();
        }
        addSubView(mLytImages, subImageslytParams, Gravity.CENTER_VERTICAL
                | Gravity.RIGHT);
    }

    /**
     * @param linearLayout (设置自定义的图片，添加到布局上) void
     */
    private void setLinearImagesinit(LinearLayout linearLayout) {
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each image gets zero width and weight 1, which splits the row's width equally between
        // the two images.
        LinearLayout.LayoutParams subImageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);

        mHideSrc = R.drawable.ic_launcher;
        mShowSrc = mHideSrc;
        mIvContentRight.setImageResource(mHideSrc);
        mIvContentleft.setImageResource(R.drawable.ic_launcher);
        linearLayout.addView(mIvContentleft, subImageParams);
        linearLayout.addView(mIvContentRight, subImageParams);
    }

    @Override
    public void onClick(View v) {
        // Example: starting hidden, a left click sets isHide to false, shows mShowSrc and calls
        // showEditContent(false); a second click returns to mHideSrc and true.
        if (v.hashCode() == mIvContentRight.hashCode()) {
            clearEditContent();
        } else if (v.hashCode() == mIvContentleft.hashCode()) {
            isHide = !isHide;
            if (isHide) {
                mIvContentleft.setImageResource(mHideSrc);
            } else {
                mIvContentleft.setImageResource(mShowSrc);
            }
            showEditContent(isHide);
        }
    }

    /**
     * @return CharSequence 输入框的内容
     */
    public CharSequence getPassword() {
        // Reads the text straight from the inherited mEtContent field.
        return mEtContent.getText();
    }
}
