/*
 * A ViewGroup that draws one order package as a row of square goods images from the left, with an
 * optional package name and status column on the right and an optional bottom action bar under a
 * divider. The setters create their child views once, on first use, and attach or detach them as
 * text or data appears or goes away. Which children are attached is the state that onMeasure,
 * onLayout and draw all read through isChildShown. onMeasure also stores goodsImageSize and
 * textColumnWidth, which onLayout and draw reuse, so these two need a measure pass to have run
 * first.
 */
package com.velnenia.shop.module.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

/**
 * 订单中的包裹信息。
 * <p>
 * 对于只有一个商品的包裹，可以将商品名称和 SKU 名称展示在商品图片右侧，
 * 对于多于一个商品的包裹，只显示商品图片。<br>
 * <b>注意：</b>调用 setSingleGoodsName 和 setSingleSkuName 时请仅在
 * 只有一个商品时才调用。
 */
public class OrderPackageView extends ViewGroup {

    /**
     * Side of every square image in pixels, computed in onMeasure; onLayout and draw also use it
     * to find the divider and the bottom bar's vertical position.
     */
    private int goodsImageSize;
    /**
     * Image views currently attached, in the same order as the URLs given to setGoodsImageList,
     * which rebuilds this list on each call.
     */
    private List<ImageView> goodsImageViews = new ArrayList<ImageView>(4);
    // 包裹名，显示在所有图片右方第一行位置
    private TextView packageNameText;
    // 包裹状态，显示在所有图片右方第二行位置
    private TextView packageStatusText;

    /**
     * Color and stroke width are set in the constructor; draw fills rectangles with this paint, so
     * the divider's thickness comes from the rectangle's height.
     */
    private Paint dividerPaint = new Paint();
    // 仅当只有一个商品时有值
    // 与 singleSkuNameText 一起显示的商品名称，显示在商品图片右方
    private TextView singleGoodsNameText;
    // 与 singleGoodsNameText 一起显示的商品 sku 名称，显示在商品名称下方
    private TextView singleSkuNameText;

    // 底部操作按钮栏
    private BottomActionLayout bottomActionLayout;
    /**
     * Width of the right-hand text column: the larger measured width of the package name and
     * status, or 0 when neither is shown; written in onMeasure and read in onLayout.
     */
    private int textColumnWidth;

    /**
     * Stays 0 until setHorizontalAlignSize is called; used as the left inset for images and
     * dividers and as the right inset for the text column and the action bar.
     */
    private int horizontalPadding;
    private final int spacing; // 商品图片的间隔
    private final int verticalPadding; // 上下内边距
    private final int dividerHeight; // 分割线高度
    private final int smallGap; // 包裹名与包裹状态之间的间距

    /**
     * While this is null, setGoodsImageList only removes the old images and adds no new ones.
     */
    private ImageLoader glideRequestManager;

    /**
     * Kept apart from the bar's own listener, which is created only once, so that a click goes to
     * whichever listener is set at click time, whether it was set before or after
     * showBottomActions.
     */
    private BottomActionLayout.OnItemActionButtonClickListener itemActionButtonClickListener;

    public void setOnItemActionButtonClickListener(BottomActionLayout.OnItemActionButtonClickListener listener) {
        itemActionButtonClickListener = listener;
    }

    public OrderPackageView(Context context) {
        this(context, null);
    }

    public OrderPackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are converted from dp to pixels once here; the divider height comes from a dimension
     * resource so the paint and layout use the same thickness.
     */
    public OrderPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        spacing = DensityUtils.dp2px(context, 10.0F);
        smallGap = DensityUtils.dp2px(getContext(), 5.0F);
        verticalPadding = DensityUtils.dp2px(getContext(), 10.0F);
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.divider_primary);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.divider_primary));
        dividerPaint.setStrokeWidth(dividerHeight);
    }

    /**
     * The bar, if it already exists, gets the new right padding at once; a bar created later picks
     * the value up in showBottomActions.
     */
    public void setHorizontalAlignSize(int padding) {
        this.horizontalPadding = padding;
        if (bottomActionLayout != null) {
            bottomActionLayout.setPadding(0, verticalPadding, horizontalPadding, verticalPadding);
        }
        requestLayout();
    }

    /**
     * Null or empty text detaches the view but keeps the instance for reuse; setText still runs
     * with that text, so a detached view keeps no stale label.
     */
    public void setPackageNameText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (packageNameText == null) {
                packageNameText = new TextView(getContext());
                LayoutParams layoutParams =
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                packageNameText.setLayoutParams(layoutParams);
                packageNameText.setGravity(Gravity.CENTER);
                packageNameText.setTextSize(14);
                packageNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_deep));
            }

            // Adds the view only when it is not already a child here, so repeated calls with text
            // don't add it twice.
            if (packageNameText.getParent() == null || packageNameText.getParent() != this) {
                addView(packageNameText);
            }
        } else {
            if (packageNameText != null && packageNameText.getParent() == this) {
                removeView(packageNameText);
            }
        }

        if (packageNameText != null) {
            packageNameText.setText(text);
        }
    }

    /**
     * Same attach and detach pattern as setPackageNameText, with smaller and lighter text; the
     * status sits under the name in the right column.
     */
    public void setPackageStatusText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (packageStatusText == null) {
                packageStatusText = new TextView(getContext());
                LayoutParams layoutParams =
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                packageStatusText.setLayoutParams(layoutParams);
                packageStatusText.setGravity(Gravity.CENTER);
                packageStatusText.setTextSize(12);
                packageStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_normal));
            }

            if (packageStatusText.getParent() == null || packageStatusText.getParent() != this) {
                addView(packageStatusText);
            }
        } else {
            if (packageStatusText != null && packageStatusText.getParent() == this) {
                removeView(packageStatusText);
            }
        }

        if (packageStatusText != null) {
            packageStatusText.setText(text);
        }
    }

    /**
     * Single-line, end-ellipsized text; onMeasure measures it only when exactly one image is
     * present, so with any other image count it is not given a size even if attached.
     */
    public void setSingleGoodsName(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (singleGoodsNameText == null) {
                singleGoodsNameText = new TextView(getContext());
                singleGoodsNameText.setMaxLines(1);
                singleGoodsNameText.setLayoutParams(
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                singleGoodsNameText.setEllipsize(TextUtils.TruncateAt.END);
                singleGoodsNameText.setTextSize(13);
                singleGoodsNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_deep));
            }

            if (singleGoodsNameText.getParent() == null || singleGoodsNameText.getParent() != this) {
                addView(singleGoodsNameText);
            }
        } else {
            if (singleGoodsNameText != null && singleGoodsNameText.getParent() == this) {
                removeView(singleGoodsNameText);
            }
        }

        if (singleGoodsNameText != null) {
            singleGoodsNameText.setText(text);
        }
    }

    /**
     * Same pattern as setSingleGoodsName; onLayout places this line under the goods name, or at
     * the top if no name is shown.
     */
    public void setSingleSkuName(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (singleSkuNameText == null) {
                singleSkuNameText = new TextView(getContext());
                singleSkuNameText.setMaxLines(1);
                singleSkuNameText.setLayoutParams(
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                singleSkuNameText.setEllipsize(TextUtils.TruncateAt.END);
                singleSkuNameText.setTextSize(13);
                singleSkuNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_light));
            }

            if (singleSkuNameText.getParent() == null || singleSkuNameText.getParent() != this) {
                addView(singleSkuNameText);
            }
        } else {
            if (singleSkuNameText != null && singleSkuNameText.getParent() == this) {
                removeView(singleSkuNameText);
            }
        }

        if (singleSkuNameText != null) {
            singleSkuNameText.setText(text);
        }
    }

    /**
     * Each call adds one button to the bar, so buttons pile up until hideBottomActions clears
     * them. tabType 0, 1 and 2 choose a primary, secondary or tertiary button; any other value
     * attaches the bar without adding a button.
     */
    public void showBottomActions(int tabId, String tabName, int tabType) {
        if (bottomActionLayout == null) {
            bottomActionLayout = new BottomActionLayout(getContext());
            bottomActionLayout.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            bottomActionLayout.setPadding(0, verticalPadding, horizontalPadding, verticalPadding);
            // Forwards the tab id to the outer listener, checking it for null on each click rather
            // than when it is created.
            bottomActionLayout.setOnItemActionButtonClickListener(new BottomActionLayout.OnItemActionButtonClickListener() {
                @Override
                public void onItemActionButtonClick(int tabId) {
                    if (itemActionButtonClickListener != null) {
                        itemActionButtonClickListener.onItemActionButtonClick(tabId);
                    }
                }
            });
        }

        if (bottomActionLayout.getParent() == null || bottomActionLayout.getParent() != this) {
            addView(bottomActionLayout);
        }

        if (tabType == 0) {
            bottomActionLayout.addPrimaryButton(tabId, tabName);
        } else if (tabType == 1) {
            bottomActionLayout.addSecondaryButton(tabId, tabName);
        } else if (tabType == 2) {
            bottomActionLayout.addTertiaryButton(tabId, tabName);
        }
    }

    /**
     * Clears the buttons before detaching, so a later showBottomActions starts from an empty bar
     * while reusing the same instance.
     */
    public void hideBottomActions() {
        if (bottomActionLayout != null) {
            bottomActionLayout.clearButtons();
            if (bottomActionLayout.getParent() == this) {
                removeView(bottomActionLayout);
            }
        }
    }

    public void setGlideRequestManger(ImageLoader requestManager) {
        glideRequestManager = requestManager;
    }

    /**
     * Old image views are always removed first, even when the method then returns early, so a
     * missing loader or an empty list leaves no images and the package is measured with no image
     * row content.
     */
    public void setGoodsImageList(List<String> imageUrls) {

        if (goodsImageViews.size() != 0) {

            for (ImageView imageView : goodsImageViews) {

                removeView(imageView);
            }
        }

        goodsImageViews.clear();
        if (glideRequestManager == null || CollectionUtils.size(imageUrls) == 0) return;

        // One new view is created per URL; nothing caps the count, and the image size from
        // onMeasure is fixed at a quarter of the available width.
        for (String imageUrl : imageUrls) {

            ImageView imageView = new ImageView(getContext());

            // The background color fills the square behind the loaded image.
            imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.goods_filter_default));
            // WRAP_CONTENT is only what addView receives; onMeasure overrides it by measuring
            // every image at exactly goodsImageSize on both sides.
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            goodsImageViews.add(imageView);

            addView(imageView);

            glideRequestManager.request()
                    .load(ImageUrls.format(imageUrl))
                    .into(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever its mode, while the height is always
        // computed below and heightMeasureSpec is not used for this view's own height.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (isChildShown(packageNameText)) {
            measureChild(packageNameText, widthMeasureSpec, heightMeasureSpec);
        }

        if (isChildShown(packageStatusText)) {
            measureChild(packageStatusText, widthMeasureSpec, heightMeasureSpec);
        }

        // textColumnWidth takes the wider of the two package texts, so both share one column and
        // are centered within it.
        textColumnWidth = isChildShown(packageNameText) ? packageNameText.getMeasuredWidth() : 0;
        textColumnWidth = Math.max(textColumnWidth,
                isChildShown(packageStatusText) ? packageStatusText.getMeasuredWidth() : 0);
        // Four images and three gaps fill the row. For example, width 1080, spacing 30 and padding
        // 45 give (1080 - 90 - 90) / 4 = 225; with a 200-wide text column and a third padding,
        // (1080 - 90 - 135 - 200) / 4 = 163 after integer division.
        if (textColumnWidth == 0) {
            goodsImageSize = (width - spacing * 3 - horizontalPadding * 2) / 4;
        } else {
            goodsImageSize = (width - spacing * 3 - horizontalPadding * 3 - textColumnWidth) / 4;
        }
        for (ImageView imageView : goodsImageViews) {
            imageView.measure(
                    MeasureSpec.makeMeasureSpec(goodsImageSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(goodsImageSize, MeasureSpec.EXACTLY));
        }
        // With a single image, the goods name and SKU fill the space between the image and the
        // text column. For example, 1080 - 90 - 163 - 30 = 797, and subtracting a 200-wide column
        // plus 45 padding leaves 552.
        if (goodsImageViews.size() == 1) {
            int goodsTextWidth = width - horizontalPadding * 2 - goodsImageSize - spacing;
            if (textColumnWidth != 0) {
                goodsTextWidth -= textColumnWidth + horizontalPadding;
            }
            if (isChildShown(singleGoodsNameText)) {
                singleGoodsNameText.measure(
                        MeasureSpec.makeMeasureSpec(goodsTextWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
            if (isChildShown(singleSkuNameText)) {
                singleSkuNameText.measure(
                        MeasureSpec.makeMeasureSpec(goodsTextWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        // The bar is measured against the parent's full specs; its MATCH_PARENT width makes it
        // span the whole row.
        if (isChildShown(bottomActionLayout)) {
            measureChild(bottomActionLayout, widthMeasureSpec, heightMeasureSpec);
        }

        // Height is top and bottom padding plus the image side plus one divider, and the bar's
        // height plus a second divider when the bar is shown. For example, 10dp padding at 30px, a
        // 225px image and a 2px divider give 60 + 225 + 2 = 287.
        int height = verticalPadding * 2 + goodsImageSize + dividerHeight;
        height += isChildShown(bottomActionLayout) ? bottomActionLayout.getMeasuredHeight() + dividerHeight : 0;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isChildShown(packageNameText) || isChildShown(packageStatusText)) {
            // The column's left edge sits textColumnWidth plus padding in from the right; each
            // text is then centered horizontally inside the column.
            int packageTextStartX = getMeasuredWidth() - textColumnWidth - horizontalPadding;
            // The midline of the image row; the name ends smallGap / 2 above it and the status
            // starts smallGap / 2 below it, so the pair is centered beside the images.
            int centerY = verticalPadding + goodsImageSize / 2;

            if (isChildShown(packageNameText)) {
                packageNameText.layout(
                        textColumnWidth / 2 - packageNameText.getMeasuredWidth() / 2 + packageTextStartX,
                        centerY - smallGap / 2 - packageNameText.getMeasuredHeight(),
                        textColumnWidth / 2 + packageNameText.getMeasuredWidth() / 2 + packageTextStartX,
                        centerY - smallGap / 2
                );
            }

            if (isChildShown(packageStatusText)) {
                packageStatusText.layout(
                        textColumnWidth / 2 - packageStatusText.getMeasuredWidth() / 2 + packageTextStartX,
                        centerY + smallGap / 2,
                        textColumnWidth / 2 + packageStatusText.getMeasuredWidth() / 2 + packageTextStartX,
                        centerY + smallGap / 2 + packageStatusText.getMeasuredHeight()
                );
            }
        }

        int goodsImageCount = goodsImageViews.size();

        int layoutY = verticalPadding;
        int layoutX = horizontalPadding;

        // Images go left to right from horizontalPadding, each one spacing apart, all top-aligned
        // at verticalPadding.
        if (goodsImageCount != 0) {
            for (ImageView imageView : goodsImageViews) {

                imageView.layout(
                        layoutX,
                        layoutY,
                        imageView.getMeasuredWidth() + layoutX,
                        imageView.getMeasuredHeight() + layoutY
                );

                layoutX += imageView.getMeasuredWidth() + spacing;
            }
        }

        // The text starts one image plus one gap right of the left padding, top-aligned with the
        // image. The SKU follows the name with a 5dp gap, or takes the top position when the name
        // is not shown.
        if (goodsImageCount == 1) {
            layoutX = horizontalPadding + goodsImageSize + spacing;
            layoutY = verticalPadding;
            if (isChildShown(singleGoodsNameText)) {
                singleGoodsNameText.layout(
                        layoutX,
                        layoutY,
                        layoutX + singleGoodsNameText.getMeasuredWidth(),
                        layoutY + singleGoodsNameText.getMeasuredHeight()
                );
                layoutY += singleGoodsNameText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 5.0F);
            }
            if (isChildShown(singleSkuNameText)) {
                singleSkuNameText.layout(
                        layoutX,
                        layoutY,
                        layoutX + singleSkuNameText.getMeasuredWidth(),
                        layoutY + singleSkuNameText.getMeasuredHeight()
                );
            }
        }


        // 底部操作栏位于商品区域下方的分割线之下
        layoutY = verticalPadding * 2 + goodsImageSize + dividerHeight;
        // The bar spans the full width from x = 0; its inset comes from its own padding, which is
        // 0 on the left and horizontalPadding on the right.
        if (isChildShown(bottomActionLayout)) {
            bottomActionLayout.layout(0, layoutY, getMeasuredWidth(), layoutY + bottomActionLayout.getMeasuredHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The dividers are painted after super.draw, so they are drawn over the children. They run
        // from horizontalPadding to the right edge.
        super.draw(canvas);
        // The first divider's top is the bottom of the image area (top padding + image + bottom
        // padding), the same offset onLayout uses to start the bar.
        int dividerY = verticalPadding * 2 + goodsImageSize;
        canvas.drawRect(horizontalPadding, dividerY, getMeasuredWidth(), dividerY + dividerHeight, dividerPaint);

        if (isChildShown(bottomActionLayout)) {
            // The second divider's top is the first divider's top plus the bar's measured height.
            dividerY += bottomActionLayout.getMeasuredHeight();
            canvas.drawRect(horizontalPadding, dividerY, getMeasuredWidth(), dividerY + dividerHeight, dividerPaint);
        }
    }

    /**
     * A child counts as shown only when it exists, is attached to this view, and is not GONE.
     * Detached views kept for reuse are therefore skipped in measure, layout and draw.
     */
    private boolean isChildShown(View child) {
        return child != null && child.getParent() == this &&
                child.getVisibility() != View.GONE;
    }
}
