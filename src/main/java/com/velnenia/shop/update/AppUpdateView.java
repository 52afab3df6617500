/*
 * Draws the update dialog's card as a hand-laid-out ViewGroup: a header image across the top, a
 * title and version line painted over the header, the release notes below it, and a button row at
 * the bottom. The constructor builds and adds all six children with their text styles and rounded
 * backgrounds, and the setters fill in text and click listeners. onMeasure and onLayout must agree
 * on the same fixed insets: 22 dp left for text, 14 dp above the title, 5 dp between title and
 * version, and 21 dp between notes and buttons. forceUpdate decides whether one full-width
 * positive button or two half-width buttons are shown.
 */
package com.velnenia.shop.update;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;

public class AppUpdateView extends ViewGroup {
    private AppCompatImageView headerImage;
    private AppCompatTextView versionText;
    private AppCompatTextView titleText;
    private AppCompatTextView contentText;

    private AppCompatTextView positiveButton;
    private AppCompatTextView negativeButton;

    /**
     * When true, only the positive button is measured and placed.
     */
    private boolean forceUpdate;

    public AppUpdateView(Context context) {
        this(context, null);
    }

    public AppUpdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerImage = new AppCompatImageView(getContext());
        headerImage.setImageResource(R.drawable.ic_app_update_header);
        headerImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleText = new AppCompatTextView(getContext());
        titleText.setTextSize(18f);
        titleText.setTextColor(0xff333333);
        titleText.setText(R.string.app_update_dialog_title);

        versionText = new AppCompatTextView(getContext());
        versionText.setTextSize(16f);
        versionText.setTextColor(0xff333333);

        contentText = new AppCompatTextView(getContext());
        contentText.setTextSize(13f);
        contentText.setTextColor(0xff666666);


        // One corner radius, used for the card's four corners and for the buttons' bottom corners.
        final int radius = DensityUtils.dpToPx(getContext(), 5f);
        negativeButton = new AppCompatTextView(getContext());
        negativeButton.setTextSize(14f);
        negativeButton.setTextColor(0xff999999);
        negativeButton.setText(R.string.app_update_dialog_negative);
        negativeButton.setGravity(Gravity.CENTER);
        {
            GradientDrawable shape = new GradientDrawable();
            // GradientDrawable radii come as x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the bottom-right corner is rounded here.
            shape.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
            negativeButton.setBackground(shape);
        }
        negativeButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 44)));

        positiveButton = new AppCompatTextView(getContext());
        positiveButton.setTextSize(14f);
        positiveButton.setTextColor(0xff454545);
        positiveButton.setText(R.string.app_update_dialog_positive);
        {
            GradientDrawable shape = new GradientDrawable();
            // Same radii as the negative button, with a solid fill for the confirm action.
            shape.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
            shape.setColor(0xffffd321);
            positiveButton.setBackground(shape);
        }
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 44)));

        {
            GradientDrawable shape = new GradientDrawable();
            // All four corners are rounded, giving the card its white rounded background.
            shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            shape.setColor(Color.WHITE);
            setBackground(shape);
        }

        // Child order matters for drawing: the title and version, added after the header, are
        // drawn on top of it.
        addView(headerImage);
        addView(titleText);
        addView(versionText);
        addView(contentText);
        addView(negativeButton);
        addView(positiveButton);
    }

    public void setVersionText(CharSequence versionText) {
        this.versionText.setText(versionText);
    }

    public void setContentText(CharSequence contentText) {
        this.contentText.setText(contentText);
    }

    /**
     * Joins items with line breaks and no trailing one, so {"Fix A", "Add B"} becomes "Fix A\nAdd
     * B"; null or empty clears the text.
     */
    public void setContentArray(CharSequence[] array) {
        if (array == null || array.length == 0) {
            this.contentText.setText("");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            CharSequence item = array[i];
            builder.append(item);
            if (i != array.length - 1) {
                builder.append("\n");
            }
        }
        this.contentText.setText(builder.toString());
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // The flag changes both measured widths and positions, so a new layout pass is requested.
        requestLayout();
    }


    public void setOnNegativeClickListener(OnClickListener listener) {
        this.negativeButton.setOnClickListener(listener);
    }

    public void setOnPositiveClickListener(OnClickListener listener) {
        this.positiveButton.setOnClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        measureChild(headerImage, widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText, widthMeasureSpec, heightMeasureSpec);
        measureChild(versionText, widthMeasureSpec, heightMeasureSpec);

        // Notes get the card width minus 22 dp on each side, exactly, so they wrap inside the same
        // inset that onLayout uses for their left edge.
        int contentWidth = parentWidth
                - DensityUtils.dpToPx(getContext(), 22f) -
                DensityUtils.dpToPx(getContext(), 22F);
        measureChild(contentText, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        // In force mode the negative button is skipped entirely and gets no new size.
        if (forceUpdate) {
            measureChild(positiveButton, MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            // Widths are integer halves: on a 721 px card each button measures 360 px, and
            // onLayout stretches the positive one to the right edge.
            measureChild(positiveButton, MeasureSpec.makeMeasureSpec(parentWidth / 2, MeasureSpec.EXACTLY), heightMeasureSpec);
            measureChild(negativeButton, MeasureSpec.makeMeasureSpec(parentWidth / 2, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        // Title and version are left out of the height because they sit inside the header area. At
        // density 2, a 150 px header, 120 px of notes, 21 dp (42 px) and an 88 px button row give
        // 400 px.
        int totalHeight = headerImage.getMeasuredHeight() +
                contentText.getMeasuredHeight() +
                DensityUtils.dpToPx(getContext(), 21F) +
                positiveButton.getMeasuredHeight();
        // Width is taken straight from the incoming spec size, whatever its mode.
        setMeasuredDimension(parentWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        headerImage.layout(0, 0, headerImage.getMeasuredWidth(), headerImage.getMeasuredHeight());
        titleText.layout(
                DensityUtils.dpToPx(getContext(), 22f),
                DensityUtils.dpToPx(getContext(), 14f),
                DensityUtils.dpToPx(getContext(), 22f) + titleText.getMeasuredWidth(),
                DensityUtils.dpToPx(getContext(), 14f) + titleText.getMeasuredHeight()
        );
        versionText.layout(
                DensityUtils.dpToPx(getContext(), 22f),
                DensityUtils.dpToPx(getContext(), 14f) + titleText.getMeasuredHeight() + DensityUtils.dpToPx(getContext(), 5f),
                DensityUtils.dpToPx(getContext(), 22f) + versionText.getMeasuredWidth(),
                DensityUtils.dpToPx(getContext(), 14f) + titleText.getMeasuredHeight() + DensityUtils.dpToPx(getContext(), 5f) + versionText.getMeasuredHeight()
        );

        // Notes start right at the bottom of the header.
        final int contentTop = headerImage.getMeasuredHeight();
        contentText.layout(
                DensityUtils.dpToPx(getContext(), 22f),
                contentTop,
                DensityUtils.dpToPx(getContext(), 22f) + contentText.getMeasuredWidth(),
                contentTop + contentText.getMeasuredHeight()
        );

        final int buttonTop = contentTop
                + DensityUtils.dpToPx(getContext(), 21f)
                + contentText.getMeasuredHeight();
        if (forceUpdate) {
            // In forced layout the positive button spans the whole card width.
            positiveButton.layout(0, buttonTop, getMeasuredWidth(), buttonTop + positiveButton.getMeasuredHeight());

        } else {
            negativeButton.layout(0, buttonTop, negativeButton.getMeasuredWidth(), buttonTop + negativeButton.getMeasuredHeight());
            // The positive button starts where the negative one ends and runs to the right edge.
            positiveButton.layout(negativeButton.getMeasuredWidth(), buttonTop, getMeasuredWidth(), buttonTop + positiveButton.getMeasuredHeight());
        }


    }


}
