/*
 * Hand-lays out one evaluation row: a 34dp avatar with the nickname at its top and the time at its
 * bottom, a star rating centred on it at the right, full-width content text, a row of up to five
 * square pictures, then a SKU line. Setters fill the children; setPictures rebuilds the picture
 * views on each call and loads them through the ImageLoader, which must be set beforehand for any
 * image to load. onMeasure and onLayout stack the same blocks with the same gaps (avatar band,
 * 15dp, content, then 15dp plus pictures if any, 10dp, SKU) inside the padding, so a spacing
 * change must be made in both.
 */
package com.velnenia.shop.module.goods.detail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import com.velnenia.uicore.RateView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

public class EvaluateItemView extends ViewGroup {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private RateView starRateView;
    private TextView contentView;
    /**
     * Rebuilt by every setPictures call; onMeasure and onLayout use whether it is empty to decide
     * if a picture row exists.
     */
    private List<ImageView> pictureViews = new ArrayList<>();
    private TextView skuView;

    private ImageLoader glideManager;
    /**
     * Only picture taps are reported, with the index of the tapped picture.
     */
    private OnContentClickListener contentClickListener;

    public EvaluateItemView(Context context) {
        this(context, null);
    }

    public EvaluateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarView = new UIImage(getContext());
        // A fixed 34dp square whose height defines the header band that the nickname, time and
        // stars are placed within.
        avatarView.setLayoutParams(new ViewGroup.LayoutParams(
                DensityUtils.dp2px(getContext(), 34),
                DensityUtils.dp2px(getContext(), 34)));
        nicknameView = new UIText(getContext());
        nicknameView.setTextSize(14);
        nicknameView.setTextColor(0xFF333333);

        timeView = new UIText(getContext());
        timeView.setTextSize(10);
        timeView.setTextColor(0xFF666666);

        starRateView = new RateView(getContext());
        // Display only; the rating cannot be changed by touch.
        starRateView.setEditEnable(false);
        starRateView.setDistance(DensityUtils.dp2px(getContext(), 5));
        starRateView.setEmptyDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star_empty));
        starRateView.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star_full));

        contentView = new UIText(getContext());
        contentView.setTextSize(14);
        contentView.setTextColor(0xFF333333);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        skuView = new UIText(getContext());
        skuView.setTextColor(0xFF666666);
        skuView.setTextSize(12);

        addView(avatarView);
        addView(nicknameView);
        addView(timeView);
        addView(starRateView);
        addView(contentView);
        addView(skuView);
    }

    public void setOnContentClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setGlideRequestManger(ImageLoader glideManager) {
        this.glideManager = glideManager;
    }

    public void loadAvatar(String url) {
        // Without an image loader the call does nothing, and the avatar view keeps whatever it
        // last showed.
        if (glideManager != null) {
            glideManager.request().load(ImageUrls.toAvatarUrl(url)).into(avatarView);
        }
    }

    public void setNicknameText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // Names longer than 15 characters are cut to the first 15 plus "...", so a
            // 20-character name shows as 18 characters.
            if (text.length() > 15) {
                nicknameView.setText(text.subSequence(0, 15) + "...");
            } else {
                nicknameView.setText(text);
            }
        } else {
            // Null or empty text is passed straight through, clearing the nickname.
            nicknameView.setText(text);
        }

    }

    public void setTimeText(CharSequence text) {
        timeView.setText(text);
    }

    public void setStarNumber(int starNumber) {
        starRateView.setRate(starNumber);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public void setSkuText(CharSequence text) {
        // Hidden when empty and shown otherwise, so a reused view reappears once it gets text
        // again.
        if (TextUtils.isEmpty(text)) {
            skuView.setVisibility(GONE);
        } else {
            skuView.setVisibility(VISIBLE);
        }
        skuView.setText(text);
    }

    public void setPictures(List<String> imageUrls) {
        // Old pictures are removed first, so a reused view never keeps pictures from an earlier
        // evaluation, even when the new list is empty.
        for (ImageView pictureView : pictureViews) {
            removeView(pictureView);
        }
        pictureViews.clear();

        // Without an image loader no picture views are created at all, so the row disappears
        // instead of showing placeholders.
        if (glideManager != null && CollectionUtils.size(imageUrls) != 0) {

            // At most five pictures are shown.
            int size = 5;
            // Seven URLs give five picture views; three URLs give three.
            if (imageUrls.size() < 5) {
                size = imageUrls.size();
            }


            for (int i = 0; i < size; i++) {
                ImageView imageView = new UIImage(getContext());
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Copied into a final local so each listener reports its own index, from 0 to size
                // - 1, which matches its index in imageUrls.
                final int position = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contentClickListener != null) {
                            contentClickListener.onImageClick(position);
                        }
                    }
                });
                addView(imageView);
                pictureViews.add(imageView);
            }

            for (int i = 0; i < size; i++) {
                // The same placeholder is shown while loading and when loading fails.
                glideManager.request().load(imageUrls.get(i)).apply(new RequestOptions().placeholder(R.drawable.bg_picture_place_holder).error(R.drawable.bg_picture_place_holder)).into(pictureViews.get(i));
            }
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChild subtracts this view's padding from the parent's spec, so each child is
        // sized to fit inside the padding.
        measureChild(avatarView, widthMeasureSpec, heightMeasureSpec);
        measureChild(nicknameView, widthMeasureSpec, heightMeasureSpec);
        measureChild(timeView, widthMeasureSpec, heightMeasureSpec);
        measureChild(starRateView, widthMeasureSpec, heightMeasureSpec);
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        measureChild(skuView, widthMeasureSpec, heightMeasureSpec);

        if (pictureViews.size() != 0) {

            // Square pictures, five per row with 15dp gaps between them.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            final int columnCount = 5;
            // For example, a 1080px width with 45px padding on each side and 45px gaps gives (1080
            // - 90 - 180) / 5 = 162px per picture; integer division drops any remainder.
            int imageWidth = (width - getPaddingLeft() - getPaddingRight() - DensityUtils.dp2px(getContext(), 15) * (columnCount - 1)) / columnCount;

            for (ImageView pictureView : pictureViews) {
                // Width and height are both exactly imageWidth, so each picture is square and
                // cropped by CENTER_CROP.
                pictureView.measure(
                        MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY));
            }
        }



        int height;

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // An exact height is taken as given, without summing the children.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else {
            height = 0;
            // Only the avatar counts toward the header height; the nickname, time and stars are
            // placed within that band in onLayout.
            height += avatarView.getMeasuredHeight();
            height += contentView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 15);

            if (pictureViews.size() != 0) {
                // All pictures have the same size, so the first one's height stands for the whole
                // row.
                height += pictureViews.get(0).getMeasuredHeight() + DensityUtils.dp2px(getContext(), 15);
            }

            // The SKU line and its 10dp gap are always counted, even when setSkuText has hidden
            // it.
            height += skuView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 10);
            height += (getPaddingTop() + getPaddingBottom());
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        avatarView.layout(left, top, left + avatarView.getMeasuredWidth(), top + avatarView.getMeasuredHeight());

        // The nickname starts 15dp right of the avatar and shares its top edge.
        nicknameView.layout(left + avatarView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 15), top,
                left + avatarView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 15) + nicknameView.getMeasuredWidth(),
                top + nicknameView.getMeasuredHeight());

        // The time's bottom edge lines up with the avatar's bottom edge.
        timeView.layout(left + avatarView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 15),
                top + avatarView.getMeasuredHeight() - timeView.getMeasuredHeight(),
                left + avatarView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 15) + timeView.getMeasuredWidth(),
                top + avatarView.getMeasuredHeight());

        // The stars sit against the right padding and are centred on the avatar: their top is
        // offset by (avatar height - star height) / 2.
        starRateView.layout(getMeasuredWidth() - starRateView.getMeasuredWidth() - getPaddingRight(),
                top + (avatarView.getMeasuredHeight() - starRateView.getMeasuredHeight()) / 2,
                getMeasuredWidth() - getPaddingRight(),
                top + (avatarView.getMeasuredHeight() - starRateView.getMeasuredHeight()) / 2 + starRateView.getMeasuredHeight());


        // This 15dp gap must match the one added in onMeasure, or the content would be clipped or
        // leave a blank strip.
        top += DensityUtils.dp2px(getContext(), 15) + avatarView.getMeasuredHeight();
        contentView.layout(left, top, getMeasuredWidth() - getPaddingRight(), top + contentView.getMeasuredHeight());

        top += contentView.getMeasuredHeight();
        if (pictureViews.size() != 0) {
            top += DensityUtils.dp2px(getContext(), 15);
            int currentLeft = left;
            // Pictures run left to right 15dp apart; at the width computed in onMeasure, the fifth
            // ends at or just inside the right padding.
            for (ImageView pictureView : pictureViews) {
                pictureView.layout(currentLeft, top, currentLeft + pictureView.getMeasuredWidth(), top + pictureView.getMeasuredHeight());
                currentLeft += DensityUtils.dp2px(getContext(), 15) + pictureView.getMeasuredWidth();
            }
            top += pictureViews.get(0).getMeasuredHeight();
        }

        // The same 10dp gap as in onMeasure, applied whether or not the SKU line is visible.
        top += DensityUtils.dp2px(getContext(), 10);
        skuView.layout(left, top, left + skuView.getMeasuredWidth(), top + skuView.getMeasuredHeight());


    }

    public interface OnContentClickListener {
        void onImageClick(int position);
    }
}
