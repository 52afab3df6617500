/*
 * Shows one goods row of an order as a hand-measured ViewGroup: a square image on the left, then
 * name, SKU and sale price stacked beside it, with the quantity right-aligned on the price row.
 * The constructor builds and adds the children that are always present. Setters only change text
 * or attach and detach optional children: labels and a buy-back row. A child counts in measuring
 * and layout only while it is attached here, which isChildShown checks. onMeasure sizes the name
 * to the space beside the image and label, onLayout places every shown child using fixed dp gaps,
 * and onDraw paints a bottom divider.
 */
package com.velnenia.shop.module.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.shop.view.ServiceItemView;
import com.velnenia.shop.view.SingleLabelTextView;
import com.velnenia.uicore.image.ImageLoader;

import org.utils.base.PriceUtils;
import org.b.a.statusbar.DensityUtils;

/**
 * 前台: 单品视图
 */

public class OrderDetailGoodsItemView extends ViewGroup {
    /**
     * Used both to narrow the name width in onMeasure and as the divider's start x in onDraw.
     */
    private final int leftMargin;
    /**
     * Pixel size of the primary divider dimen, used as the divider rectangle's half-height and as
     * the paint's stroke width.
     */
    private final int dividerHeight;
    private ImageLoader glideRequestManager;

    private ImageView goodsImageView;
    private TextView goodsNameView;
    private TextView goodsSkuView;
    private TextView salePriceView;
    private TextView goodsQuantityView;
    private TextView originalPriceView;

    private SingleLabelTextView extraLabel;
    private SingleLabelTextView activityLabel;
    private ServiceItemView maxBuyBackBananaView;

    private Paint dividerPaint = new Paint();


    public OrderDetailGoodsItemView(Context context) {
        this(context, null);
    }

    public OrderDetailGoodsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        leftMargin = DensityUtils.dp2px(getContext(), 15f);
        goodsImageView = new AppCompatImageView(getContext());
        goodsImageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.goods_filter_default));
        // Fixed 85dp square; onMeasure takes the image height as the base content height, so this
        // size sets the row height.
        goodsImageView.setLayoutParams(new ViewGroup.LayoutParams(
                DensityUtils.dp2px(getContext(), 85f),
                DensityUtils.dp2px(getContext(), 85f)
        ));

        goodsNameView = new AppCompatTextView(getContext());
        goodsNameView.setTextSize(14);
        goodsNameView.setIncludeFontPadding(false);
        goodsNameView.setTextColor(0xFF333333);
        goodsNameView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        goodsNameView.setEllipsize(TextUtils.TruncateAt.END);
        // Single line with an end ellipsis, so a long name is cut at the exact width onMeasure
        // grants it.
        goodsNameView.setMaxLines(1);

        goodsSkuView = new AppCompatTextView(getContext());
        goodsSkuView.setTextSize(10);
        goodsSkuView.setTextColor(0xFF666666);

        salePriceView = new AppCompatTextView(getContext());
        salePriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_sale_price));
        salePriceView.setTextSize(14);
        salePriceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        goodsQuantityView = new AppCompatTextView(getContext());
        goodsQuantityView.setTextSize(14);
        goodsQuantityView.setTextColor(0xFF333333);

        // Only these five children are attached up front; labels, the buy-back row and the
        // original price are attached later or never, and isChildShown skips any that are not
        // attached.
        addView(goodsImageView);
        addView(goodsNameView);
        addView(goodsSkuView);
        addView(salePriceView);
        addView(goodsQuantityView);

        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.divider_primary);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.divider_primary));
        dividerPaint.setStrokeWidth(dividerHeight);

    }

    /**
     * 设置图片加载实现方式
     */
    public void setGlideRequestManger(ImageLoader imageLoader) {
        this.glideRequestManager = imageLoader;
    }

    /**
     * 加载图片
     */
    public void loadGoodsImage(String goodsImageUrl) {
        // Without an ImageLoader set through setGlideRequestManger, nothing loads and the image
        // keeps its background colour.
        if (glideRequestManager != null) {
            glideRequestManager.newRequest().load(goodsImageUrl).into(goodsImageView);
        }
    }

    /**
     * 设置商品名称
     */
    public void setGoodsNameText(CharSequence goodsName) {
        goodsNameView.setText(goodsName);
    }

    /**
     * 设置sku信息
     */
    public void setGoodsSkuText(CharSequence skuText) {
        goodsSkuView.setText(skuText);
    }

    public void removeMaxBuyBackBananaView() {
        // Detaches the view but keeps the instance, so setMaxBuyBackBananaQuantity can reattach
        // the same view; while detached it is left out of measuring and layout.
        removeView(maxBuyBackBananaView);
    }

    public void setMaxBuyBackBananaQuantity(String maxBuyBackBananaQuantity) {
        if (maxBuyBackBananaView == null) {
            maxBuyBackBananaView = new ServiceItemView(getContext());
            maxBuyBackBananaView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }

        // Attach only if it is not already a child here, because adding a view that already has a
        // parent throws.
        if (maxBuyBackBananaView.getParent() != this) {
            addView(maxBuyBackBananaView);
        }

        maxBuyBackBananaView.setMaxBuyBackBananaQuantity(maxBuyBackBananaQuantity);
    }

    public void hideActivityLabel() {
        if (activityLabel != null && activityLabel.getParent() == this) {
            removeView(activityLabel);
        }
    }


    /**
     * 设置活动标签显示: 商品活动标签
     */
    public void setActivityLabel(String activityName) {
        // A null or empty name removes the label rather than showing a blank one; the label object
        // is kept for reuse.
        if (TextUtils.isEmpty(activityName)) {
            hideActivityLabel();
        } else {
            if (activityLabel == null) {
                activityLabel = new SingleLabelTextView(getContext());
                activityLabel.setTextSize(10);
            }
            activityLabel.setActivityName(activityName);
            if (activityLabel.getParent() != this) {
                addView(activityLabel);
            }
        }
    }

    /**
     * 设置活动标签显示: 自定义活动标签
     */
    @Deprecated
    public void setDIYActivityLabel(String diyActivityLabel) {
        if (activityLabel == null) {
            activityLabel = new SingleLabelTextView(getContext());
        }
        activityLabel.setLabelText(diyActivityLabel);
        if (activityLabel.getParent() != this) {
            addView(activityLabel);
        }
    }

    @Deprecated
    public void showDIYActivityLabel() {
        if (activityLabel == null) {
            activityLabel = new SingleLabelTextView(getContext());
        }
        activityLabel.setLimitBuyStyle();
        if (activityLabel.getParent() != this) {
            addView(activityLabel);
        }
    }

    /**
     * 设置销售价
     */
    public void setSalePrice(String price) {
        salePriceView.setText(PriceUtils.formatPrice(price));
    }

    /**
     * The extra label is created once with the seven-day-return style and is afterwards only
     * attached or detached.
     */
    public void setExtraLabelVisible(boolean visible) {
        if (visible) {
            if (extraLabel == null) {
                extraLabel = new SingleLabelTextView(getContext());
                extraLabel.setSevenDayReturnStyle();
            }
            if (extraLabel.getParent() != this) {
                addView(extraLabel);
            }
        } else {
            if (extraLabel != null && extraLabel.getParent() == this) {
                removeView(extraLabel);
            }
        }
    }

    /**
     * 移除原价视图
     */
    public void setOriginalPriceText(String priceText) {
        // The argument is ignored; this method only removes the original price view.
        removeView(originalPriceView);
    }

    /**
     * 设置商品数量
     */
    public void setGoodsQuantity(int goodsQuantity) {
        goodsQuantityView.setText(getResources().getString(R.string.format_number, goodsQuantity));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode, so the row always fills the width it
        // is offered.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (isChildShown(activityLabel)) {
            measureChild(activityLabel, widthMeasureSpec, heightMeasureSpec);
        }

        // measureChild turns the image's fixed 85dp params into an exact size, whatever the parent
        // spec.
        measureChild(goodsImageView, widthMeasureSpec, heightMeasureSpec);

        // The name width is what remains after the right padding, the image and leftMargin, minus
        // the activity label and a 7dp gap when that label is shown. Example: a 1080px width, no
        // padding, a 255px image and a 45px margin leave 780px; a 120px label and a 21px gap
        // reduce this to 639px.
        int goodsNameRestWidth = myWidth - getPaddingRight() - goodsImageView.getMeasuredWidth() - leftMargin;
        if (isChildShown(activityLabel)) {
            goodsNameRestWidth = goodsNameRestWidth - (activityLabel.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 7f));
        }

        // EXACTLY forces the name view to this width, so its ellipsis cuts at the boundary that
        // allows for the label.
        int goodsNameWidthSpec = MeasureSpec.makeMeasureSpec(goodsNameRestWidth, MeasureSpec.EXACTLY);

        measureChild(goodsNameView, goodsNameWidthSpec, heightMeasureSpec);
        measureChild(goodsSkuView, widthMeasureSpec, heightMeasureSpec);
        measureChild(salePriceView, widthMeasureSpec, heightMeasureSpec);
        measureChild(goodsQuantityView, widthMeasureSpec, heightMeasureSpec);
        if (isChildShown(originalPriceView)) {
            measureChild(originalPriceView, widthMeasureSpec, heightMeasureSpec);

        }

        if (isChildShown(extraLabel)) {
            measureChild(extraLabel, widthMeasureSpec, heightMeasureSpec);
        }

        // The height is the image height, plus the buy-back row's height and a 15dp gap when that
        // row is shown, plus vertical padding. Example: a 255px image, a 150px row, a 45px gap and
        // 30px padding on each side give 510px.
        int myHeight = 0 + goodsImageView.getMeasuredHeight();
        if (isChildShown(maxBuyBackBananaView)) {
            measureChild(maxBuyBackBananaView, widthMeasureSpec, heightMeasureSpec);
            myHeight = myHeight
                    + maxBuyBackBananaView.getMeasuredHeight()
                    + DensityUtils.dp2px(getContext(), 15f);
        }
        myHeight = myHeight + (getPaddingTop() + getPaddingBottom());
        //如果是固定高度, 子View照样测量, 只用给定的高度
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            myHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), myHeight);
    }

    /**
     * A child counts only if it exists, is attached to this view and is not GONE; an INVISIBLE
     * child still takes space.
     */
    private boolean isChildShown(View child) {
        return child != null && child.getParent() == this && child.getVisibility() != View.GONE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is centred on the bottom edge, dividerHeight above and below it, and spans
        // from leftMargin to the full width.
        canvas.drawRect(leftMargin, getMeasuredHeight() - dividerHeight, getMeasuredWidth(), getMeasuredHeight() + dividerHeight, dividerPaint);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        goodsImageView.layout(
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingLeft() + goodsImageView.getMeasuredWidth(),
                getPaddingTop() + goodsImageView.getMeasuredHeight()
        );

        // The text column starts 18dp right of the image; the name, SKU, price and extra label
        // share this left edge.
        int imageLeftMargin = getPaddingLeft() + goodsImageView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 18f);
        if (isChildShown(activityLabel)) {
            activityLabel.layout(
                    imageLeftMargin,
                    getPaddingTop(),
                    imageLeftMargin + activityLabel.getMeasuredWidth(),
                    getPaddingTop() + activityLabel.getMeasuredHeight()
            );
            // With the activity label shown, the name starts after the label plus 7dp, the same
            // gap onMeasure subtracts from the name width.
            goodsNameView.layout(
                    imageLeftMargin + activityLabel.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 7f),
                    getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + goodsNameView.getMeasuredHeight()
            );
        } else {
            goodsNameView.layout(
                    imageLeftMargin,
                    getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + goodsNameView.getMeasuredHeight()
            );
        }

        // Rows stack downward with 5dp gaps: the SKU under the name, then the price under the SKU.
        int goodsSkuTop = getPaddingTop() + goodsNameView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 5f);

        goodsSkuView.layout(
                imageLeftMargin,
                goodsSkuTop,
                imageLeftMargin + goodsSkuView.getMeasuredWidth(),
                goodsSkuTop + goodsSkuView.getMeasuredHeight()
        );

        int salePriceTop = goodsSkuTop + goodsSkuView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 5f);

        salePriceView.layout(
                imageLeftMargin,
                salePriceTop,
                imageLeftMargin + salePriceView.getMeasuredWidth(),
                salePriceTop + salePriceView.getMeasuredHeight()
        );

        if (isChildShown(originalPriceView)) {
            // Placed 5dp right of the sale price, with its bottom aligned to the price's bottom.
            originalPriceView.layout(
                    imageLeftMargin + DensityUtils.dp2px(getContext(), 5f) + salePriceView.getMeasuredWidth(),
                    salePriceTop + salePriceView.getMeasuredHeight() - originalPriceView.getMeasuredHeight(),
                    imageLeftMargin + DensityUtils.dp2px(getContext(), 5f) + salePriceView.getMeasuredWidth() + originalPriceView.getMeasuredWidth(),
                    salePriceTop + salePriceView.getMeasuredHeight()
            );
        }

        if (isChildShown(extraLabel)) {
            // Bottom-aligned with the image, independent of the text rows above it.
            extraLabel.layout(
                    imageLeftMargin,
                    getPaddingTop() + goodsImageView.getMeasuredHeight() - extraLabel.getMeasuredHeight(),
                    imageLeftMargin + extraLabel.getMeasuredWidth(),
                    getPaddingTop() + goodsImageView.getMeasuredHeight()
            );
        }

        // Right-aligned against the right padding, sharing its top with the price row.
        goodsQuantityView.layout(
                getMeasuredWidth() - getPaddingRight() - goodsQuantityView.getMeasuredWidth(),
                salePriceTop,
                getMeasuredWidth() - getPaddingRight(),
                salePriceTop + goodsQuantityView.getMeasuredHeight()
        );

        if (isChildShown(maxBuyBackBananaView)) {
            // Spans the padded width 15dp below the image, which matches the height onMeasure adds
            // for this row.
            maxBuyBackBananaView.layout(
                    getPaddingLeft(),
                    getPaddingTop() + goodsImageView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 15f),
                    getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + goodsImageView.getMeasuredHeight()
                            + DensityUtils.dp2px(getContext(), 15f)
                            + maxBuyBackBananaView.getMeasuredHeight()
            );
        }

    }
}
