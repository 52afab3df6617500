/*
 * Lays out a home-page block as a two-row grid whose height follows its width: the top-left half
 * holds a countdown section listing time-limited goods, and four image slots fill the top-right
 * half and the bottom row. setGlideRequestManger must be called before setViewBean, because both
 * the slot images and the goods covers inside the section load through that loader, and without it
 * nothing loads. Taps on the section open the limit goods route, while taps on a slot report its
 * index 0 to 3 to the ItemClickListener. Divider lines are painted over the children after they
 * draw.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.shop.R;
import com.velnenia.shop.view.LimitCountDownView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.image.RoundedCornerTransform;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;

public class IndexLimitTimeView extends ViewGroup {
    /**
     * Child 0; measured to the top-left half and rebound on every setViewBean.
     */
    private LimitSectionView limitSection;
    private ImageLoader glideManager;
    /**
     * Receives the slot index of a tapped image; while null, slot taps do nothing.
     */
    private ItemClickListener itemClickListener;

    public void setGlideRequestManger(ImageLoader glideManager) {
        this.glideManager = glideManager;
    }

    /**
     * Binds the countdown section and loads grid images into the four fixed slots. Entries beyond
     * four are ignored. Slots with no entry are cleared only when the
     * loader is set and the grid is non-empty, so an empty grid leaves the old images in place.
     */
    public void setViewBean(IndexPageVo.CountdownBlock bean) {
        limitSection.bind(bean);
        List<IndexPageVo.GridEntry> items = bean.getGrid();
        if (glideManager != null) {
            int itemItemCount = CollectionUtils.size(items);
            if (itemItemCount != 0) {
                for (int i = 0; i < Math.min(itemItemCount, images.size()); i++) {
                    // Slot 0 sits top right, so only its top-right corner is rounded, by 4dp.
                    if (i == 0) {
                        glideManager.request()
                                .load(items.get(i).getImage())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .transform(new RoundedCornerTransform
                                                (DensityUtils.dpToPx(getContext(), 4),
                                                        0, RoundedCornerTransform.CornerType.TOP_RIGHT)))
                                .into(images.get(i));
                    } else if (i == 1) {
                        // Slot 1 is the bottom-left cell, so its bottom-left corner is rounded.
                        glideManager.request()
                                .load(items.get(i).getImage())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .transform(new RoundedCornerTransform
                                                (DensityUtils.dpToPx(getContext(), 4),
                                                        0, RoundedCornerTransform.CornerType.BOTTOM_LEFT)))
                                .into(images.get(i));
                    } else if (i == 3) {
                        // Slot 3 is the bottom-right half, so its bottom-right corner is rounded;
                        // slot 2, in the middle of the bottom row, takes the plain load below.
                        glideManager.request()
                                .load(items.get(i).getImage())
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .transform(new RoundedCornerTransform
                                                (DensityUtils.dpToPx(getContext(), 4),
                                                        0, RoundedCornerTransform.CornerType.BOTTOM_RIGHT)))
                                .into(images.get(i));
                    } else {
                        glideManager.request()
                                .load(items.get(i).getImage())
                                .into(images.get(i));
                    }
                }
                for (int j = itemItemCount; j < images.size(); j++) {
                    images.get(j).setImageDrawable(null);
                }
            }
        } else {
            // Without a loader every slot is emptied, whatever the grid holds, while the section
            // above has still been bound.
            for (UIImage image : images) {
                image.setImageDrawable(null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Four slots in the order the constructor adds them: top right, then the bottom row from the
     * left.
     */
    private List<UIImage> images = new ArrayList<>(5);
    private Paint dividerPaint = new Paint();
    /**
     * Divider thickness in pixels, halved in draw to center each line on its position.
     */
    private final float dividerWidth;

    public IndexLimitTimeView(Context context) {
        this(context, null);
    }

    public IndexLimitTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexLimitTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.divider_primary));
        dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.divider_primary);
        dividerPaint.setStrokeWidth(dividerWidth);
        limitSection = new LimitSectionView(context);
        limitSection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(v.getContext())
                        .to("goods/limit")
                        .start();
            }
        });
        limitSection.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(limitSection);
        for (int i = 0; i < 4; i++) {
            // Copied into a final local so each listener keeps its own slot index rather than the
            // loop counter.
            final int position = i;
            UIImage image = new UIImage(context);
            // FIT_XY stretches each image to fill its cell exactly.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            images.add(image);
            addView(image);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first, so the lines land over the children instead of under them.
        super.draw(canvas);
        //横画线
        canvas.drawRect(0, getMeasuredHeight() / 2f - dividerWidth / 2,
                getMeasuredWidth(), getMeasuredHeight() / 2f + dividerWidth / 2, this.dividerPaint);
        //竖画线
        canvas.drawRect(getMeasuredWidth() / 2f - dividerWidth / 2, 0,
                getMeasuredWidth() / 2f + dividerWidth / 2, getMeasuredHeight(), this.dividerPaint);
        //下半部竖画线
        canvas.drawRect(getMeasuredWidth() / 4f - dividerWidth / 2, getMeasuredHeight() / 2f,
                getMeasuredWidth() / 4f + dividerWidth / 2, getMeasuredHeight(), this.dividerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from width alone; the given height spec only reaches the slot images.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Each row is width * 236 / 710: a 710px width gives rows of 236px and a total height of
        // 472px.
        int heightSize = (int) (widthSize * 236f / 710f);
        // The section gets exactly half the width and one row's height.
        measureChild(limitSection, MeasureSpec.makeMeasureSpec(widthSize / 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        // Slots 0 and 3 take half the width and slots 1 and 2 a quarter each; with 710px that is
        // 355, 177 and 177.
        measureChild(images.get(0), MeasureSpec.makeMeasureSpec(widthSize / 2, MeasureSpec.EXACTLY),
                heightMeasureSpec);
        measureChild(images.get(1), MeasureSpec.makeMeasureSpec(widthSize / 4, MeasureSpec.EXACTLY),
                heightMeasureSpec);
        measureChild(images.get(2), MeasureSpec.makeMeasureSpec(widthSize / 4, MeasureSpec.EXACTLY),
                heightMeasureSpec);
        measureChild(images.get(3), MeasureSpec.makeMeasureSpec(widthSize / 2, MeasureSpec.EXACTLY),
                heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize * 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells are placed by the widths chosen in onMeasure rather than by r - l; with width 710,
        // slot 0 spans x 355 to 710 and slots 1, 2 and 3 start at 0, 177 and 354 in the lower row.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Equal to one row's height, since onMeasure set the total to two rows.
        int heightPerItem = height / 2;
        limitSection.layout(0, 0, width / 2, heightPerItem);
        images.get(0).layout(limitSection.getMeasuredWidth(), 0,
                width / 2 + limitSection.getMeasuredWidth(), heightPerItem);
        UIImage image = images.get(1);
        image.layout(0, heightPerItem, image.getMeasuredWidth(), height);
        image = images.get(2);
        image.layout(images.get(1).getMeasuredWidth(),
                heightPerItem, image.getMeasuredWidth() + images.get(1).getMeasuredWidth(), height);
        image = images.get(3);
        image.layout(images.get(2).getMeasuredWidth() + images.get(1).getMeasuredWidth(),
                heightPerItem, image.getMeasuredWidth()
                        + images.get(2).getMeasuredWidth() + images.get(1).getMeasuredWidth(), height);
    }

    /**
     * One goods cell: a cover image on top with the price and banana count centered below it,
     * separated by 4dp and 2dp.
     */
    private static class LimitItemView extends ViewGroup {
        private UIImage image;
        private UIText priceView;
        private UIText bananaView;

        public LimitItemView(Context context) {
            super(context);
            image = new UIImage(context);
            priceView = new UIText(context);
            bananaView = new UIText(context);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(priceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(bananaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            priceView.setTextColor(0xFFFF475F);
            priceView.setGravity(Gravity.CENTER);
            priceView.setTextSize(10);
            priceView.setSingleLine(true);
            bananaView.setTextColor(0xFF999999);
            bananaView.setGravity(Gravity.CENTER);
            bananaView.setTextSize(9);
            bananaView.setMaxLines(1);
            bananaView.setSingleLine(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The text rows are measured first because the image gets whatever height is left
            // after them.
            measureChild(priceView, widthMeasureSpec, heightMeasureSpec);
            measureChild(bananaView, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
            // Leftover height after both text rows and both gaps; where 1dp is 1px, height 100
            // with price 14 and banana 12 gives 100 - 4 - 14 - 2 - 12 = 68.
            int imageHeight = MeasureSpec.getSize(heightMeasureSpec) - DensityUtils.dpToPx(getContext(), 4)
                    - priceView.getMeasuredHeight() - DensityUtils.dpToPx(getContext(), 2) - bananaView.getMeasuredHeight();
            // Capped at the width so the cover is never taller than wide: a 60px-wide cell turns
            // 68 into 60.
            imageHeight = (imageHeight > width) ? width : imageHeight;
            measureChild(image, widthMeasureSpec, MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
        }

        private void loadImage(ImageLoader glideManager, String imageUrl) {
            if (glideManager != null) {
                glideManager.request()
                        .load(imageUrl)
                        .into(image);
            }
        }

        private void setPrice(String price) {
            // Prefixes the currency sign to the text as given, without formatting the number.
            priceView.setText("¥" + price);
        }

        private void setBananaQuantity(String banana) {
            // Only amounts above zero are shown; zero or less clears the text.
            if (NumberUtils.toBigDecimal(banana).compareTo(new BigDecimal("0")) > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                Drawable bananaIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_banana_small);
                if (bananaIcon != null) {
                    // A one-space placeholder that the ImageSpan below draws as the banana icon,
                    // 11dp square.
                    builder.append(" ");
                    ImageSpan span = new ImageSpan(bananaIcon);
                    bananaIcon.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 11),
                            DensityUtils.dpToPx(getContext(), 11));
                    // The span covers just that first character, so the amount appended after it
                    // stays plain text.
                    builder.setSpan(span, 0, 1, 1);
                }
                // If the icon cannot be loaded the amount is still shown, only without the icon.
                builder.append(StringUtils.trimTrailingZeros(banana));
                bananaView.setText(builder);
            } else {
                bananaView.setText("");
            }

        }

        @Override
        protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
            // The image is centered horizontally at the top, and the texts stack under it.
            image.layout((getMeasuredWidth() - image.getMeasuredWidth()) / 2, 0,
                    (getMeasuredWidth() - image.getMeasuredWidth()) / 2 + image.getMeasuredWidth(),
                    0 + image.getMeasuredHeight());
            int topOffset = image.getMeasuredHeight() + DensityUtils.dpToPx(getContext(), 4);
            int left = (getMeasuredWidth() - priceView.getMeasuredWidth()) / 2;
            // Clamped to 0 so a text wider than the cell starts at its left edge instead of off to
            // the left.
            left = left < 0 ? 0 : left;
            priceView.layout(left, topOffset,
                    priceView.getMeasuredWidth() + left,
                    topOffset + priceView.getMeasuredHeight());
            topOffset = topOffset + priceView.getMeasuredHeight() + DensityUtils.dpToPx(getContext(), 2);
            left = (getMeasuredWidth() - bananaView.getMeasuredWidth()) / 2;
            left = left < 0 ? 0 : left;
            bananaView.layout(left, topOffset,
                    bananaView.getMeasuredWidth() + left,
                    topOffset + bananaView.getMeasuredHeight());
        }
    }

    /**
     * Inner rather than static, so bind can read the outer loader for cover images. Shows a bold
     * title with a countdown beside it and a row of goods cells below.
     */
    private class LimitSectionView extends ViewGroup {
        private UIText titleView;
        private LimitCountDownView countDownView;
        /**
         * A sample cell built with price and banana set to 1; it is added and measured at the same
         * size as the real cells, but layoutItems positions only items.
         */
        private LimitItemView placeholderItem;
        /**
         * Cells for the current goods, rebuilt on every bind.
         */
        private List<LimitItemView> items = new ArrayList<>(3);
        final int topPadding;
        final int bottomPadding;
        final int leftPadding;
        final int rightPadding;
        final int itemSpacing;

        public LimitSectionView(Context context) {
            super(context);
            titleView = new UIText(context);
            titleView.setText("限时秒杀");
            titleView.setTextColor(0xFF000000);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextSize(15);
            countDownView = new LimitCountDownView(context);
            countDownView.setTimeBackground(0xFFFF475F);
            countDownView.setTimeTextColor(0xFFFFFFFF);
            countDownView.setTimeColonTextColor(0xFFFF475F);
            placeholderItem = new LimitItemView(context);
            placeholderItem.setPrice("1");
            placeholderItem.setBananaQuantity("1");
            addView(titleView);
            addView(countDownView);
            addView(placeholderItem);
            topPadding = DensityUtils.dpToPx(getContext(), 8);
            bottomPadding = DensityUtils.dpToPx(getContext(), 8);
            leftPadding = DensityUtils.dpToPx(getContext(), 7);
            rightPadding = DensityUtils.dpToPx(getContext(), 7);
            itemSpacing = DensityUtils.dpToPx(getContext(), 10);
        }

        /**
         * Restarts the countdown from the remaining milliseconds and rebuilds the goods cells from
         * scratch, one cell per goods entry with no cap; an empty list leaves no cells.
         */
        public void bind(IndexPageVo.CountdownBlock bean) {
            countDownView.startCountDown(bean.getRemainingMillis());
            // Previous cells are removed first, so rebinding does not stack old cells beside new
            // ones.
            clearItems();
            List<IndexPageVo.TimeLimitGoods> goods = bean.getGoods();
            if (CollectionUtils.size(goods) != 0) {
                for (IndexPageVo.TimeLimitGoods good : goods) {
                    LimitItemView itemView = new LimitItemView(getContext());
                    itemView.setPrice(good.getActivityPrice());
                    itemView.setBananaQuantity(good.getBananaGift());
                    addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    items.add(itemView);
                    // Loads the cover only if the outer loader is already set at bind time.
                    itemView.loadImage(glideManager, good.getCover());
                }
            }
        }

        /**
         * Removes only the goods cells; title, countdown and placeholder stay attached.
         */
        private void clearItems() {
            for (LimitItemView item : items) {
                removeView(item);
            }
            items.clear();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
            measureChild(countDownView, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Three cells and two gaps share the width inside the side paddings: with density 2
            // and width 355, (355 - 2*20 - 14 - 14) / 3 = 95px each.
            int itemWidth = (width - itemSpacing * 2 - leftPadding - rightPadding) / 3;
            // Cells fill the height below the countdown and a 10dp gap, minus both paddings: with
            // density 2, height 236 and a 40px countdown, 236 - 16 - 40 - 20 - 16 = 144.
            int itemHeight = height - topPadding - countDownView.getMeasuredHeight()
                    - DensityUtils.dpToPx(getContext(), 10) - bottomPadding;
            measureChild(placeholderItem, MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            for (LimitItemView item : items) {
                measureChild(item, MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
            // Takes exactly the size given; the outer view measures this section only with EXACTLY
            // specs.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutTitle();
            layoutCountDown();
            layoutItems();
        }

        /**
         * Starts 11dp right of the title and shares its top padding.
         */
        private void layoutCountDown() {
            countDownView.layout(leftPadding + titleView.getMeasuredWidth() +
                            DensityUtils.dpToPx(getContext(), 11), topPadding,
                    leftPadding + titleView.getMeasuredWidth()
                            + DensityUtils.dpToPx(getContext(), 11)
                            + countDownView.getMeasuredWidth(),
                    topPadding + countDownView.getMeasuredHeight());
        }

        private void layoutTitle() {
            // Centers the title vertically against the countdown so both sit on one row; a 40px
            // countdown and a 20px title give top = topPadding + 10.
            int top = topPadding + (countDownView.getMeasuredHeight() - titleView.getMeasuredHeight()) / 2;
            titleView.layout(leftPadding, top,
                    leftPadding + titleView.getMeasuredWidth(),
                    top + titleView.getMeasuredHeight());
        }

        private void layoutItems() {
            int itemCount = CollectionUtils.size(items);
            if (itemCount != 0) {
                // Cells start 10dp below the countdown, the same gap onMeasure subtracted from the
                // cell height.
                int top = topPadding + countDownView.getMeasuredHeight()
                        + DensityUtils.dpToPx(getContext(), 10);
                int left = leftPadding;
                for (LimitItemView item : items) {
                    item.layout(left, top, left + item.getMeasuredWidth(),
                            top + item.getMeasuredHeight());
                    // Cells run left to right from leftPadding, each starting one cell width plus
                    // itemSpacing after the previous one.
                    left = left + item.getMeasuredWidth() + itemSpacing;
                }
            }
        }
    }

    /**
     * Callback for slot taps, given the slot index 0 to 3.
     */
    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
