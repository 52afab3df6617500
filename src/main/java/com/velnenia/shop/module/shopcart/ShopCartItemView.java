/*
 * A shopping-cart row, built as a view group that creates its children in code and positions them
 * by hand in onMeasure and onLayout. Fixed children are a checkbox, product image, name, SKU,
 * price and quantity counter; an activity label, edit panel, disabled mask, invalid tag and
 * service item are created on demand. Setters attach or detach the optional children, and
 * isChildShown, which checks both parent and visibility, decides whether measure and layout handle
 * each one. Checkbox, counter and edit-panel events go out through one OnOperateListener. setEdit
 * swaps the name and SKU rows for the edit panel, and that mode is the only state saved and
 * restored.
 */
package com.velnenia.shop.module.shopcart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.shop.view.QuantityCounterView;
import com.velnenia.shop.view.ServiceItemView;
import com.velnenia.shop.view.SingleLabelTextView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;
import org.b.a.statusbar.DensityUtils;

public class ShopCartItemView extends ViewGroup
{
    private ImageView checkBox;
    private ImageView goodsImage;
    private SingleLabelTextView activityLabel;
    private TextView goodsNameText;
    private TextView skuText;
    private QuantityCounterView quantityCounter;
    private TextView salePriceText;
    private TextView originalPriceText;
    private ServiceItemView serviceItem;

    /**
     * Horizontal gap between the image and the info column; onMeasure and onLayout both use it, so
     * the column width and its left edge agree.
     */
    private final int contentMargin = DensityUtils.dp2px(getContext(), 15);
    /**
     * Vertical gap between the image bottom and the service item; onMeasure adds it to the height
     * and onLayout adds it to the item's top.
     */
    private final int serviceMargin = DensityUtils.dp2px(getContext(), 15);

    /**
     * Thickness of the bottom divider drawn in onDraw, in raw pixels rather than dp.
     */
    private int dividerHeight;

    private Paint dividerPaint;

    /**
     * Created lazily by ensureMask and attached only while the row is disabled; onLayout places it
     * exactly over the image.
     */
    private ImageView mask;

    /**
     * Created lazily by ensureInvalidText; setStatus decides whether it is attached.
     */
    private TextView invalidText;

    /**
     * Stays null until setGlideRequestManger is called, and while it is null setGoodsImageByURL
     * does nothing.
     */
    private ImageLoader requestManager;

    public ShopCartItemView(Context context)
    {
        this(context, null);
    }

    public ShopCartItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ShopCartItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // checker
    private ImageView getCheckBox(Context context)
    {
        // The checked state lives in the view's selected flag, which setChecked also writes
        // directly.
        ImageView checker = new UIImage(getContext());
        checker.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checker.setImageResource(R.drawable.ic_checker_default);
        checker.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap flips the selected flag, then reports the new value; setChecked changes
                // the flag without calling the listener.
                checkBox.setSelected(!checkBox.isSelected());
                if (operateListener != null)
                    operateListener.onSelectChanged(checkBox.isSelected());
            }
        });
        return checker;
    }

    // --> edit mode
    private boolean editMode = false;
    /**
     * Records whether the last setActivityLabel call had text, so leaving edit mode can reattach
     * the label that entering it removed.
     */
    private boolean noActivityLabel = true;
    private TextView editSkuText;
    /**
     * Shown only in edit mode, in place of the name and SKU rows; it holds editSkuText and an
     * arrow, and its clicks go to onPanelClick.
     */
    private LinearLayoutCompat editPanel;

    {
        // Two-entry state list: the first matches the enabled state, the second (negated
        // attribute) matches not enabled; each color array below pairs with it in that order.
        int stateEnabledAttr = android.R.attr.state_enabled;
        int[][] states = new int[][]{
                new int[]{stateEnabledAttr},
                new int[]{-stateEnabledAttr}
        };
        checkBox = getCheckBox(getContext());
        // 图片
        goodsImage = new UIImage(getContext());
        goodsImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.goods_filter_default));
        // Fixed square image; its measured height sets the row's content height and the bottom
        // line for the price and counter.
        goodsImage.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 85),
                DensityUtils.dp2px(getContext(), 85)));
        // 商品名称
        goodsNameText = new UIText(getContext());
        goodsNameText.setTextSize(14f);
        goodsNameText.setTextColor(new ColorStateList(states, new int[]{0xff333333, 0xff999999}));
        goodsNameText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goodsNameText.setEllipsize(TextUtils.TruncateAt.END);
        // One line with an ellipsis keeps the name row's height fixed, and skuText's top is
        // computed from that height.
        goodsNameText.setMaxLines(1);
        // 颜色，储存
        skuText = new UIText(getContext());
        skuText.setTextSize(12f);
        skuText.setTextColor(new ColorStateList(states, new int[]{0xff666666, 0xff999999}));
        // 价格
        salePriceText = new UIText(getContext());
        salePriceText.setTextSize(14f);
        salePriceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        salePriceText.setTextColor(new ColorStateList(states, new int[]{0xffff4b3e, 0xff999999}));
        // 数量选择器
        quantityCounter = new QuantityCounterView(getContext());
        // Fixed width; layoutInfoArea right-aligns it against the column's right edge.
        quantityCounter.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                DensityUtils.dp2px(getContext(), 84), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Counter changes are forwarded only when a listener is set; otherwise they are dropped.
        quantityCounter.setOnCounterChangedListener(new QuantityCounterView.OnCounterChangedListener()
        {
            @Override
            public void onCounterChanged(int count)
            {
                if (operateListener != null)
                    operateListener.onQuantityChanged(count);
            }
        });
        quantityCounter.setOnFutureCounterListener(new QuantityCounterView.OnFutureCounterListener()
        {
            @Override
            public void onFutureCounterChanged(int max)
            {
                if (operateListener != null)
                    operateListener.onFutureQuantityChanged(max);
            }
        });
        // Built once here but not attached; setEdit adds and removes it.
        editPanel = new LinearLayoutCompat(getContext());
        editPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editPanel.setGravity(Gravity.CENTER_VERTICAL);
        editPanel.setPadding(DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 5),
                DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 5));
        GradientDrawable background = new GradientDrawable();
        background.setStroke(DensityUtils.dp2px(getContext(), 1), 0xffe0e0e0);
        int r = DensityUtils.dp2px(getContext(), 3);
        // Eight values, an x and a y radius for each of the four corners, all set to the same 3dp.
        background.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        editPanel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (operateListener != null)
                    operateListener.onPanelClick();
            }
        });
        editPanel.setBackground(background);
        editSkuText = new UIText(getContext());
        // Zero width with weight 1 lets the SKU text fill all the space left of the arrow.
        editSkuText.setLayoutParams(new LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editSkuText.setTextSize(12);
        editSkuText.setTextColor(0xff333333);
        editPanel.addView(editSkuText);
        ImageView arrow = new UIImage(getContext());
        arrow.setImageResource(R.drawable.ic_arrow_right_primary);
        arrow.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editPanel.addView(arrow);

        dividerHeight = 1;
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.divider_primary));

        // Only these six children start attached; the other children are attached by their
        // setters, and isChildShown skips any that are not.
        addView(checkBox);
        addView(goodsImage);
        addView(goodsNameText);
        addView(skuText);
        addView(salePriceText);
        addView(quantityCounter);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l)
    {
        // The listener is handed to the image, name, price and SKU children rather than registered
        // on the row, so taps on those four reach it.
        if (!isClickable())
            setClickable(true);

        goodsImage.setOnClickListener(l);
        goodsNameText.setOnClickListener(l);
        salePriceText.setOnClickListener(l);
        skuText.setOnClickListener(l);
    }

    public void setShowDivider(boolean showDivider)
    {
        // onDraw reads this flag; invalidate requests the redraw.
        this.showDivider = showDivider;
        invalidate();
    }

    public interface OnOperateListener
    {
        void onSelectChanged(boolean checked);

        void onQuantityChanged(int quantity);

        void onFutureQuantityChanged(int maxBuyableQuantity);

        void onPanelClick();

    }

    /**
     * Right padding held outside the view's own padding by setPadding; measure and layout subtract
     * it to find the right edge of the info column and service item.
     */
    private int rightPadding;

    private OnOperateListener operateListener;

    public void setOnOperateListener(OnOperateListener listener)
    {
        this.operateListener = listener;
    }

    public void setChecked(boolean checked)
    {
        checkBox.setSelected(checked);
    }

    public void setCheckEnable(boolean enable)
    {
        checkBox.setEnabled(enable);
    }

    public void setGlideRequestManger(ImageLoader requestManger)
    {
        this.requestManager = requestManger;
    }

    public void setGoodsImageResource(int resId)
    {
        goodsImage.setImageResource(resId);
    }

    public void setGoodsImageByURL(String url)
    {
        // With no loader set the URL is ignored, and the image keeps its previous content and
        // background.
        if (requestManager != null)
            requestManager.getRequests().load(url).into(goodsImage);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        // Only top and bottom go to the view itself. Left and right become checkbox padding, with
        // fixed 15dp above and below, and right is also kept in rightPadding. For example,
        // setPadding(10, 0, 20, 0) gives the checkbox 10 left and 20 right padding, and
        // rightPadding becomes 20.
        super.setPadding(0, top, 0, bottom);
        rightPadding = right;
        checkBox.setPadding(left, DensityUtils.dp2px(getContext(), 15), right, DensityUtils.dp2px(getContext(), 15));
    }

    public void setOriginalPriceText(String originalPrice)
    {
        removeView(originalPriceText);
    }

    public void setActivityLabel(String label)
    {
        // A non-empty label is created once, gets its text, and is attached only if it is not
        // already a child and edit mode is off; in edit mode it stays detached until
        // setEdit(false).
        if (!TextUtils.isEmpty(label))
        {
            noActivityLabel = false;
            if (activityLabel == null)
            {
                activityLabel = new SingleLabelTextView(getContext());
                activityLabel.setTextSize(10);
            }
            activityLabel.setActivityName(label);
            if (activityLabel.getParent() != this && !editMode)
                addView(activityLabel);
        }
        else
        {
            // Null or empty text marks the label absent and detaches it if attached.
            noActivityLabel = true;
            if (activityLabel != null && activityLabel.getParent() == this)
                removeView(activityLabel);
        }
    }

    public void setGoodsNameText(CharSequence goodsNameText)
    {
        this.goodsNameText.setText(goodsNameText);
    }

    public void setSkuText(CharSequence skuText)
    {
        this.skuText.setText(skuText);
        // The edit panel's copy gets the same text, so both modes show the same SKU.
        editSkuText.setText(skuText);
    }

    public void setSalePriceText(String salePrice)
    {
        // The given string is prefixed with the currency sign and not otherwise formatted, so
        // "12.50" becomes "¥12.50".
        this.salePriceText.setText("¥" + salePrice);
    }

    public void setMaxQuantity(int maxQuantity)
    {
        quantityCounter.setMaxQuantity(maxQuantity);
    }

    public void setFutureCounterEnable(boolean enable)
    {
        quantityCounter.setFutureCounterEnable(enable);
    }

    public void setMinQuantity(int minQuantity)
    {
        quantityCounter.setMinQuantity(minQuantity);
    }

    public void setQuantity(int quantity)
    {
        this.quantityCounter.setQuantity(quantity);
    }

    /**
     * A true argument attaches the invalid tag and a false one detaches it; in both cases
     * setEnabled then receives the same flag.
     */
    public void setStatus(boolean enable)
    {
        if (enable)
        {
            ensureInvalidText();
            if (invalidText.getParent() != this)
                addView(invalidText);
        }
        else
        {
            if (invalidText != null && invalidText.getParent() == this)
                removeView(invalidText);
        }
        setEnabled(enable);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // In the enabled branch the name and price get fixed colors, replacing their state lists;
        // the SKU keeps its state list and follows its enabled flag.
        super.setEnabled(enabled);
        quantityCounter.setEnabled(enabled);
        skuText.setEnabled(enabled);
        if (serviceItem != null)
            serviceItem.setEnabled(enabled);
        if (enabled)
        {
            goodsNameText.setTextColor(0xff333333);
            salePriceText.setTextColor(0xff333333);
            goodsImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.goods_filter_default));
            if (activityLabel != null)
                activityLabel.setEnabled(true);
            removeView(mask);
        }
        else
        {
            if (activityLabel != null)
                activityLabel.setEnabled(false);
            goodsNameText.setTextColor(0xff999999);
            salePriceText.setTextColor(0xff999999);
            goodsImage.setBackgroundColor(Color.TRANSPARENT);
            // The mask is created on first use and attached once; later calls see it already
            // parented and skip addView.
            ensureMask();
            if (mask.getParent() != this)
                addView(mask);
        }
    }

    private void ensureMask()
    {
        if (mask == null)
        {
            mask = new UIImage(getContext());
            mask.setBackgroundColor(0xb0f7f7f7);
        }
    }

    private void ensureInvalidText()
    {
        if (invalidText == null)
        {
            invalidText = new UIText(getContext());
            invalidText.setTextSize(14);
            invalidText.setTextColor(0xffffffff);
            invalidText.setBackgroundColor(0xff999999);
            // Same width as the product image; onLayout aligns its bottom with the image bottom.
            invalidText.setLayoutParams(new LayoutParams(
                    DensityUtils.dp2px(getContext(), 85), DensityUtils.dp2px(getContext(), 22)));
            invalidText.setGravity(Gravity.CENTER);
        }
    }

    public void setInvalidText(CharSequence text)
    {
        // Creates the tag if needed but does not attach it; setStatus does that.
        ensureInvalidText();
        invalidText.setText(text);
    }

    public void setInvalidText(int resId)
    {
        ensureInvalidText();
        invalidText.setText(resId);
    }

    public void removeServiceItem()
    {
        // Detaches the item but keeps the instance, so a later setMaxBuyBackBananaQuantity reuses
        // it.
        if (serviceItem != null && serviceItem.getParent() == this)
            removeView(serviceItem);
    }

    public void setMaxBuyBackBananaQuantity(String maxBuyBackBananaQuantity)
    {
        if (serviceItem == null)
        {
            // Created once, full width; once attached, onMeasure adds its height plus
            // serviceMargin to the row.
            serviceItem = new ServiceItemView(getContext());
            serviceItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (serviceItem.getParent() != this)
            addView(serviceItem);
        if (serviceItem != null)
            serviceItem.setMaxBuyBackBananaQuantity(maxBuyBackBananaQuantity);
    }

    public void setEdit(boolean edit)
    {
        // Changing nothing when the mode is unchanged prevents adding views that already have a
        // parent, which addView rejects with an exception.
        if (edit != editMode)
        {
            if (edit)
            {
                // Entering edit mode detaches the label, name and SKU and attaches the panel in
                // their place.
                if (activityLabel != null)
                    removeView(activityLabel);
                removeView(goodsNameText);
                removeView(skuText);
                addView(editPanel);
            }
            else
            {
                // The label returns only if the last setActivityLabel call had text.
                if (!noActivityLabel && activityLabel != null && activityLabel.getParent() != this)
                    addView(activityLabel);
                addView(goodsNameText);
                addView(skuText);
                removeView(editPanel);
            }
            editMode = edit;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height the spec sizes are used directly and no child is measured here, so
        // onLayout works with whatever sizes the children were last measured at.
        if (heightMode == MeasureSpec.EXACTLY)
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        else
        {
            // Width without rightPadding; the info column gets the rest after the checkbox, image
            // and contentMargin. Example: 1080 spec, rightPadding 30, checkbox 60, image 255,
            // margin 45 gives a 690px exact column.
            int width = MeasureSpec.getSize(widthMeasureSpec) - rightPadding;
            measureChild(checkBox, widthMeasureSpec, heightMeasureSpec);
            measureChild(goodsImage, widthMeasureSpec, heightMeasureSpec);
            measureInfoArea(MeasureSpec.makeMeasureSpec(
                    width - checkBox.getMeasuredWidth() - goodsImage.getMeasuredWidth() - contentMargin,
                    MeasureSpec.EXACTLY), heightMeasureSpec);
            // Only the image height counts toward the row height, not the info column, whose price
            // and counter are bottom-aligned to the image.
            int height = getPaddingTop() + getPaddingBottom() + goodsImage.getMeasuredHeight();
            if (isChildShown(invalidText))
                measureChild(invalidText, widthMeasureSpec, heightMeasureSpec);
            if (isChildShown(serviceItem))
            {
                // The service item spans from the checkbox's right edge to the right padding,
                // under both the image and the info column.
                measureChild(serviceItem, MeasureSpec.makeMeasureSpec(
                        width - checkBox.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
                height += serviceItem.getMeasuredHeight() + serviceMargin;
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private void measureInfoArea(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The label is measured first so its width can be subtracted from the name's exact width;
        // without a label the name is measured directly with the full column spec.
        if (isChildShown(activityLabel))
        {
            measureChild(activityLabel, widthMeasureSpec, heightMeasureSpec);
            if (isChildShown(goodsNameText))
                measureChild(goodsNameText, MeasureSpec.makeMeasureSpec(width - activityLabel.getMeasuredWidth(),
                        MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        else if (isChildShown(goodsNameText))
            goodsNameText.measure(widthMeasureSpec, heightMeasureSpec);
        if (isChildShown(editPanel))
            editPanel.measure(widthMeasureSpec, heightMeasureSpec);
        if (isChildShown(skuText))
            measureChild(skuText, widthMeasureSpec, heightMeasureSpec);
        // The price and counter are measured unconditionally, since they stay attached.
        measureChild(salePriceText, widthMeasureSpec, heightMeasureSpec);
        if (isChildShown(originalPriceText))
            measureChild(originalPriceText, widthMeasureSpec, heightMeasureSpec);
        measureChild(quantityCounter, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The checkbox is centred vertically in the content height. Example: content 255 and
        // checkbox 90 give a top of paddingTop + 82.
        checkBox.layout(0, getPaddingTop() + (getRealMeasuredHeight() - checkBox.getMeasuredHeight()) / 2,
                checkBox.getMeasuredWidth(), getPaddingTop() + (
                        getRealMeasuredHeight() - checkBox.getMeasuredHeight()) / 2 + checkBox.getMeasuredHeight());
        // The image starts at the checkbox's right edge, with its top at the top padding.
        goodsImage.layout(
                checkBox.getMeasuredWidth(), getPaddingTop(),
                checkBox.getMeasuredWidth() + goodsImage.getMeasuredWidth(),
                getPaddingTop() + goodsImage.getMeasuredHeight());
        if (isChildShown(mask))
            mask.layout(
                    checkBox.getMeasuredWidth(), getPaddingTop(),
                    checkBox.getMeasuredWidth() + goodsImage.getMeasuredWidth(),
                    getPaddingTop() + goodsImage.getMeasuredHeight());
        // The invalid tag sits inside the image's lower-left corner, sharing its left and bottom
        // edges.
        if (isChildShown(invalidText))
            invalidText.layout(
                    checkBox.getMeasuredWidth(), getPaddingTop() + goodsImage.getMeasuredHeight()
                            - invalidText.getMeasuredHeight(),
                    checkBox.getMeasuredWidth() + invalidText.getMeasuredWidth(),
                    getPaddingTop() + goodsImage.getMeasuredHeight());
        // The info column runs from contentMargin past the image to the row width minus
        // rightPadding.
        layoutInfoArea(changed, checkBox.getMeasuredWidth() + goodsImage.getMeasuredWidth() + contentMargin,
                getPaddingTop(), getMeasuredWidth() - rightPadding);
        // The service item goes serviceMargin below the image bottom.
        if (isChildShown(serviceItem))
            serviceItem.layout(
                    checkBox.getMeasuredWidth(), getPaddingTop() + goodsImage.getMeasuredHeight() + serviceMargin,
                    getMeasuredWidth() - rightPadding,
                    getPaddingTop() + goodsImage.getMeasuredHeight() + serviceMargin + serviceItem.getMeasuredHeight());
    }

    private void layoutInfoArea(boolean changed, int l, int t, int r)
    {
        if (isChildShown(activityLabel))
        {
            activityLabel.layout(l, t, l + activityLabel.getMeasuredWidth(), t + activityLabel.getMeasuredHeight());
            // The name sits 7dp right of the label and, in both branches, is raised 2dp above the
            // column top.
            if (isChildShown(goodsNameText))
                goodsNameText.layout(l + activityLabel.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 7),
                        t - DensityUtils.dp2px(getContext(), 2), r,
                        t + goodsNameText.getMeasuredHeight() - DensityUtils.dp2px(getContext(), 2));
        }
        else if (isChildShown(goodsNameText))
            goodsNameText.layout(l, t - DensityUtils.dp2px(getContext(), 2), l + goodsNameText.getMeasuredWidth(),
                    t + goodsNameText.getMeasuredHeight() - DensityUtils.dp2px(getContext(), 2));
        // The edit panel takes the top of the column at its measured size.
        if (isChildShown(editPanel))
            editPanel.layout(l, t, l + editPanel.getMeasuredWidth(), t + editPanel.getMeasuredHeight());
        // The SKU is laid out only while the name is shown, 5dp below it; its right edge is the
        // row width minus the view's right padding, not r.
        if (isChildShown(skuText) && isChildShown(goodsNameText))
            skuText.layout(l, t + goodsNameText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 5),
                    getMeasuredWidth() - getPaddingRight(),
                    t + goodsNameText.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 5) + skuText.getMeasuredHeight());
        // Because t equals the top padding, t plus the image height is the image bottom, so the
        // price sits on that line.
        salePriceText.layout(l, t + goodsImage.getMeasuredHeight() - salePriceText.getMeasuredHeight(),
                l + salePriceText.getMeasuredWidth(), t + goodsImage.getMeasuredHeight());
        // The original price follows the sale price with a 5dp gap, on the same bottom line.
        if (isChildShown(originalPriceText))
            originalPriceText.layout(
                    l + salePriceText.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 5),
                    t + goodsImage.getMeasuredHeight() - originalPriceText.getMeasuredHeight(),
                    l + salePriceText.getMeasuredWidth() + originalPriceText.getMeasuredWidth()
                            + DensityUtils.dp2px(getContext(), 5), t + goodsImage.getMeasuredHeight());
        // The counter is pinned to the column's right edge and the image bottom.
        quantityCounter.layout(r - quantityCounter.getMeasuredWidth(),
                t + goodsImage.getMeasuredHeight() - quantityCounter.getMeasuredHeight(),
                r, t + goodsImage.getMeasuredHeight());
    }

    private int getRealMeasuredHeight()
    {
        // Height inside the vertical padding; measured 300 with 15 top and 15 bottom gives 270.
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean isChildShown(View child)
    {
        // A null child, a child not attached here, or a GONE child all count as hidden, so every
        // optional child takes the same checks.
        return child != null && child.getParent() == this && child.getVisibility() != GONE;
    }


    private boolean showDivider;

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The divider starts 10dp from the left and covers the bottom dividerHeight pixels out to
        // the full width.
        if (showDivider)
            canvas.drawRect(DensityUtils.dp2px(getContext(), 10), getMeasuredHeight() - dividerHeight,
                    getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState()
    {
        // Wraps the parent's state and adds the edit-mode flag.
        Parcelable result = super.onSaveInstanceState();
        SavedState state = new SavedState(result);
        state.editMode = editMode;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // The cast expects the object built by onSaveInstanceState; restoring goes through setEdit
        // so the children are swapped as well.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setEdit(savedState.editMode);
    }

    /**
     * Parcelable state carrying only the edit-mode flag on top of the base view state.
     */
    public static class SavedState extends BaseSavedState
    {

        /**
         * Factory the platform uses to rebuild the state from a parcel, delegating to the private
         * parcel constructor.
         */
        public static final Creator CREATOR = new Creator()
        {
            @Override
            public Object createFromParcel(Parcel source)
            {
                return parseParcel(source);
            }

            @Override
            public Object[] newArray(int size)
            {
                return newSavedStateArray(size);
            }

            public SavedState parseParcel(Parcel source)
            {
                return new SavedState(source);
            }

            public SavedState[] newSavedStateArray(int size)
            {
                return new SavedState[size];
            }
        };
        private boolean editMode;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        private SavedState(Parcel in)
        {
            super(in);
            // Read after the base fields, the same order writeToParcel writes them; any nonzero
            // value means edit mode.
            editMode = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            // Written as 1 or 0 after the base state, matching the read in the parcel constructor.
            out.writeInt(editMode ? 1 : 0);
        }
    }
}
