/*
 * Lays out one product card as a custom ViewGroup: a rounded product image, name, description and
 * price texts, and optional sack-icon, back-buy and banana-quantity children. The public setters
 * attach or detach each child depending on whether its content is empty, and isChildVisible then
 * lets measuring and layout skip anything detached or GONE. The mode field picks a stacked or a
 * side-by-side path in both onMeasure and onLayout, and style picks between two stacked variants.
 * applyChildLayoutParams rewrites the children's sizes and margins whenever mode or style changes.
 * Padding is kept in the class's own fields and added by hand in every pass.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.format.StringUtils;
import com.velnenia.shop.R;
import com.velnenia.uicore.drawable.ShapeDrawableHelper;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.image.RoundedCornerTransform;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;
import org.b.a.statusbar.DensityUtils;

import java.util.Locale;

/**
 * Every child must carry GoodsLayoutParams, because paramsOf casts without checking;
 * checkLayoutParams and the generateLayoutParams overrides make addView convert any other params.
 */
public class GoodsItemView extends ViewGroup {

  // Stacked layout: image on top, texts below it.
  public static int MODE_LIST = 1;
  // Side-by-side layout: fixed-size image on the left, texts to its right.
  public static int MODE_GRID;

  /**
   * Replaced by a new instance on every setMode call, so an image set or loaded earlier is dropped
   * and must be set again.
   */
  private UIImage goodsImage;
  private UIText nameText;
  private UIText descriptionText;
  private UIText priceText;
  /**
   * Created on the first setShowSackLabel(true) and reused afterwards; it is drawn over the
   * image's bottom-right corner.
   */
  private UIImage sackLabel;
  /**
   * Created on the first setBackBuy(true); it is drawn over the image's top-left corner.
   */
  private UIText backBuyText;
  /**
   * Created eagerly by initTextViews so that applyChildLayoutParams always has params to write,
   * but only attached once a positive quantity is set.
   */
  private UIText bananaText;
  /**
   * loadImage does nothing while this is null.
   */
  private ImageLoader glideRequestManager;
  /**
   * Filled only by the setPadding override below; measure and layout add these values by hand.
   */
  private int paddingLeft;
  private int paddingRight;
  private int paddingTop;
  private int paddingBottom;
  /**
   * Starts at MODE_LIST. MODE_GRID is never assigned, so it is 0, and only that value takes the
   * side-by-side path; every other value takes the stacked path.
   */
  private int mode = MODE_LIST;
  /**
   * Only read outside MODE_GRID: 1 selects the compact stacked variant, and every other value
   * selects the default one.
   */
  private int style = 0;
  /**
   * When true, onMeasure overrides the computed height with a fixed one.
   */
  private boolean fitGoodsItem;

  public GoodsItemView(Context context) {
    this(context, null);
  }

  public GoodsItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * initTextViews must run first, because applyChildLayoutParams reads and casts each child's
   * existing params. At this point only goodsImage is attached; the text children join once their
   * setters receive non-empty content.
   */
  public GoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initTextViews();
    applyChildLayoutParams();
  }

  /**
   * Makes onMeasure report a height of 184dp plus the vertical padding, whatever the children
   * need.
   */
  public void setFitGoodsItemView(boolean fit) {
    fitGoodsItem = fit;
    requestLayout();
  }

  /**
   * The image is rebuilt before applyChildLayoutParams runs, because that method writes into
   * goodsImage's params and would otherwise size the instance being discarded.
   */
  public void setMode(int mode) {
    this.mode = mode;
    rebuildGoodsImage();
    applyChildLayoutParams();
    requestLayout();
  }

  /**
   * Unlike setMode, the image is kept; only sizes and margins are rewritten.
   */
  public void setStyle(int style) {
    this.style = style;
    applyChildLayoutParams();
    requestLayout();
  }

  /**
   * Sets the current image instance; a later setMode replaces that instance and loses this
   * resource.
   */
  public void setGoodsImageResource(int resId) {
    goodsImage.setImageResource(resId);
  }

  public void setGlideRequestManger(ImageLoader manager) {
    glideRequestManager = manager;
  }

  /**
   * Clears the old drawable first so the previous picture is not shown while the request runs; the
   * transform rounds the corners by 4dp.
   */
  public void loadImage(String url) {
    if (glideRequestManager != null) {
      goodsImage.setImageDrawable(null);
      glideRequestManager.getRequestManager().load(url).apply(
          new RequestOptions().transform(new RoundedCornerTransform(DensityUtils.dp2px(getContext(), 4), 0)))
          .into(goodsImage);
    }
  }

  /**
   * The 12dp right and bottom margins are used by layout to inset the label from the image's
   * bottom-right corner rather than from this view's edges. Hiding detaches the label but keeps
   * the instance for reuse.
   */
  public void setShowSackLabel(boolean show) {
    if (show) {
      if (sackLabel == null) {
        sackLabel = new UIImage(getContext());
        sackLabel.setImageResource(R.drawable.ic_goods_sack);
        GoodsLayoutParams params = new GoodsLayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dp2px(getContext(), 12);
        params.bottomMargin = DensityUtils.dp2px(getContext(), 12);
        sackLabel.setLayoutParams(params);
      }
      if (sackLabel.getParent() != this) {
        addView(sackLabel);
      }
    } else if (sackLabel != null) {
      removeView(sackLabel);
    }
  }

  /**
   * Null or empty text detaches the view, so measure and layout skip it; the text is still
   * assigned either way.
   */
  public void setGoodsNameText(CharSequence text) {
    if (!TextUtils.isEmpty(text)) {
      if (nameText.getParent() != this) {
        addView(nameText);
      }
    } else {
      removeView(nameText);
    }
    if (nameText != null) {
      nameText.setText(text);
    }
  }

  /**
   * Same attach-or-detach rule as the name text.
   */
  public void setGoodsDescriptionText(CharSequence text) {
    if (!TextUtils.isEmpty(text)) {
      if (descriptionText.getParent() != this) {
        addView(descriptionText);
      }
    } else {
      removeView(descriptionText);
    }
    if (descriptionText != null) {
      descriptionText.setText(text);
    }
  }

  /**
   * The plain ViewGroup.LayoutParams fails checkLayoutParams, so addView converts it through
   * adaptLayoutParams into GoodsLayoutParams with the same 30dp by 16dp size and zero margins.
   * With no margins, the badge sits flush with the image's top-left corner.
   */
  public void setBackBuy(boolean backBuy) {
    if (backBuy) {
      if (backBuyText == null) {
        backBuyText = new UIText(getContext());
        backBuyText.setTextSize(12);
        backBuyText.setTextColor(0xFF564A01);
        backBuyText.setGravity(Gravity.CENTER);
        backBuyText.setBackground(
            new ShapeDrawableHelper.Builder()
                .setColor(0xFFFFD321)
                .setCornerRadii(DensityUtils.dp2px(getContext(), 4),
                    DensityUtils.dp2px(getContext(), 50),
                    DensityUtils.dp2px(getContext(), 50), 0)
                .build()
                .create()
        );
        backBuyText.setLayoutParams(new LayoutParams(DensityUtils.dp2px(getContext(), 30),
            DensityUtils.dp2px(getContext(), 16)));
        backBuyText.setText("回购");
      }
      if (backBuyText.getParent() != this) {
        addView(backBuyText);
      }
    } else {
      if (backBuyText != null && backBuyText.getParent() == this) {
        removeView(backBuyText);
      }
    }
  }

  /**
   * Null, or any value that parses to zero or less, detaches the view. A string that
   * Double.valueOf cannot parse throws NumberFormatException. A lazily recreated bananaText has no
   * params and gets the WRAP_CONTENT defaults when it is added.
   */
  public void setBananaQuantityText(String text) {
    if (text == null || (Double.valueOf(text) <= 0)) {
      if (bananaText != null && bananaText.getParent() == this) {
        removeView(bananaText);
      }
    } else {
      if (bananaText == null) {
        bananaText = new UIText(getContext());
        bananaText.setTextSize(12);
        bananaText.setTextColor(0xFF999999);
      }
      SpannableStringBuilder builder = new SpannableStringBuilder();
      Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_banana_small);
      if (drawable != null) {
        // Two spaces are appended: the image span covers only the first one, and the second stays
        // as a gap before the text.
        builder.append("  ");
        ImageSpan span = new ImageSpan(drawable);
        // ImageSpan draws the drawable within its bounds, so the bounds are set to the drawable's
        // minimum size before the span is used.
        drawable.setBounds(0, 0,
            drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The span covers index 0 to 1, which is the first of the two spaces.
        builder.setSpan(span, 0, 1, 1);
      }
      // The trimmed quantity fills the format_give_banana resource string, and the text comes
      // after the icon when one was added.
      builder.append(
          String.format(Locale.getDefault(), getContext().getString(R.string.format_give_banana),
              StringUtils.trimTrailingZeros(text)));
      bananaText.setText(builder);
      if (bananaText.getParent() != this) {
        addView(bananaText);
      }
    }
  }

  /**
   * Overrides the single line set in initTextViews.
   */
  public void setGoodsNameMaxLine(int maxLine) {
    nameText.setMaxLines(maxLine);
  }

  /**
   * Empty text detaches the price view. Non-empty text is prefixed by formatPrice, so "12.5"
   * becomes "¥12.5".
   */
  public void setSalePriceText(String text) {
    if (!TextUtils.isEmpty(text)) {
      if (priceText.getParent() != this) {
        addView(priceText);
      }
    } else {
      removeView(priceText);
    }
    if (priceText != null) {
      priceText.setText(formatPrice(text));
    }
  }

  /**
   * Stores the values without calling super, so getPaddingLeft() and friends do not report them.
   * onMeasure and the layout methods read these fields instead.
   */
  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    this.paddingLeft = left;
    this.paddingTop = top;
    this.paddingBottom = bottom;
    this.paddingRight = right;
    requestLayout();
  }

  /**
   * Creates a fresh image view for the new mode and puts it back at the child index of the old
   * one. The sack label and back-buy badge are added later, so they keep drawing above the image.
   */
  private void rebuildGoodsImage() {
    int index = -1;
    if (goodsImage != null && goodsImage.getParent() == this) {
      index = indexOfChild(goodsImage);
      removeView(goodsImage);
    }
    goodsImage = new UIImage(getContext());
    // CENTER leaves a placeholder resource unscaled on top of the rounded background.
    goodsImage.setScaleType(ImageView.ScaleType.CENTER);
    goodsImage.setBackgroundDrawable(new ShapeDrawableHelper.Builder()
        .setColor(ContextCompat.getColor(getContext(), R.color.goods_filter_default))
        .setCornerRadius(DensityUtils.dp2px(getContext(), 4))
        .build()
        .create());
    // The MATCH_PARENT size is only a starting value; applyChildLayoutParams sets the final size
    // for the current mode.
    goodsImage.setLayoutParams(new GoodsLayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));
    // An index of -1 means the old image was absent or detached, so the new one is appended.
    if (index != -1) {
      addView(goodsImage, index);
    } else {
      addView(goodsImage);
    }
  }

  /**
   * Builds every text child with its type size, color and a starting top margin, but attaches none
   * of them; only the image is added, by rebuildGoodsImage.
   */
  private void initTextViews() {
    rebuildGoodsImage();

    Context context = getContext();
    nameText = new UIText(context);
    nameText.setMaxLines(1);
    nameText.setEllipsize(TextUtils.TruncateAt.END);
    nameText.setTextSize(13);
    nameText.setIncludeFontPadding(false);
    GoodsLayoutParams params = new GoodsLayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtils.dp2px(getContext(), 5);
    nameText.setLayoutParams(params);
    nameText.setTextColor(0xFF333333);

    descriptionText = new UIText(getContext());
    descriptionText.setMaxLines(1);
    descriptionText.setEllipsize(TextUtils.TruncateAt.END);
    descriptionText.setTextSize(12);
    descriptionText.setIncludeFontPadding(false);
    descriptionText.setTextColor(0xFF666666);
    params = new GoodsLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtils.dp2px(getContext(), 5);
    descriptionText.setLayoutParams(params);

    bananaText = new UIText(getContext());
    bananaText.setTextSize(12);
    bananaText.setTextColor(0xFF999999);
    bananaText.setLayoutParams(new GoodsLayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT));

    priceText = new UIText(getContext());
    priceText.setMaxLines(1);
    priceText.setEllipsize(TextUtils.TruncateAt.END);
    priceText.setTextSize(14);
    priceText.setIncludeFontPadding(false);
    priceText.setTextColor(0xFFFF475F);
    params = new GoodsLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtils.dp2px(getContext(), 5);
    priceText.setLayoutParams(params);
    priceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  }

  private void applyChildLayoutParams() {
    // Side-by-side path: a fixed-size image, and texts indented 10dp from its right edge.
    if (mode == MODE_GRID) {
      GoodsLayoutParams params = paramsOf(goodsImage);
      // Each branch clears all four margins first, so values from a previous mode or style do not
      // carry over. For example, the 10dp left indent from this branch would otherwise survive a
      // switch to the stacked layout.
      params.resetMargins();
      // With fixed width and height, measureChild gives the image exactly 100dp by 100dp in
      // measureHorizontalLayout.
      params.width = DensityUtils.dp2px(getContext(), 100);
      params.height = DensityUtils.dp2px(getContext(), 100);
      goodsImage.setLayoutParams(params);

      int marginLeft = DensityUtils.dp2px(getContext(), 10);
      params = paramsOf(nameText);
      params.resetMargins();
      params.leftMargin = marginLeft;
      params.topMargin = 0;
      nameText.setLayoutParams(params);

      params = paramsOf(descriptionText);
      params.resetMargins();
      params.leftMargin = marginLeft;
      params.topMargin = DensityUtils.dp2px(getContext(), 5);
      descriptionText.setLayoutParams(params);

      params = paramsOf(priceText);
      params.resetMargins();
      params.leftMargin = marginLeft;
      // The 15dp gap sets the price line apart from the name and description above it.
      params.topMargin = DensityUtils.dp2px(getContext(), 15);
      priceText.setLayoutParams(params);

      params = paramsOf(bananaText);
      params.resetMargins();
      // Used by layoutHorizontal as the gap between the price's right edge and the banana text.
      params.leftMargin = DensityUtils.dp2px(getContext(), 4);
      bananaText.setLayoutParams(params);
    } else {
      // Compact stacked variant: tighter 3dp gaps, and the banana text gets its own row between
      // the name and the price.
      if (style == 1) {
        GoodsLayoutParams params = paramsOf(goodsImage);
        params.resetMargins();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        goodsImage.setLayoutParams(params);

        params = paramsOf(nameText);
        params.resetMargins();
        params.topMargin = DensityUtils.dp2px(getContext(), 3);
        params.leftMargin = 0;
        nameText.setLayoutParams(params);

        params = paramsOf(descriptionText);
        params.resetMargins();
        params.topMargin = DensityUtils.dp2px(getContext(), 3);
        params.leftMargin = 0;
        descriptionText.setLayoutParams(params);

        params = paramsOf(bananaText);
        params.resetMargins();
        params.topMargin = DensityUtils.dp2px(getContext(), 2);
        bananaText.setLayoutParams(params);

        params = paramsOf(priceText);
        params.resetMargins();
        params.topMargin = DensityUtils.dp2px(getContext(), 4);
        priceText.setLayoutParams(params);
      } else {
        // Default stacked variant: 4dp gaps, and the banana text shares the price line, so it
        // needs no top margin.
        GoodsLayoutParams params = paramsOf(goodsImage);
        params.resetMargins();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        goodsImage.setLayoutParams(params);

        params = paramsOf(nameText);
        params.resetMargins();
        params.topMargin = DensityUtils.dp2px(getContext(), 4);
        params.leftMargin = 0;
        nameText.setLayoutParams(params);

        params = paramsOf(descriptionText);
        params.resetMargins();
        params.topMargin = DensityUtils.dp2px(getContext(), 4);
        params.leftMargin = 0;
        descriptionText.setLayoutParams(params);

        params = paramsOf(bananaText);
        params.resetMargins();
        params.rightMargin = 0;
        bananaText.setLayoutParams(params);

        params = paramsOf(priceText);
        params.resetMargins();
        params.topMargin = DensityUtils.dp2px(getContext(), 5);
        params.leftMargin = 0;
        priceText.setLayoutParams(params);
      }
    }
  }

  /**
   * Empty or null input yields "¥0"; any other string is inserted as given, with no numeric
   * formatting.
   */
  private String formatPrice(String price) {
    if (TextUtils.isEmpty(price)) {
      return String.format(Locale.getDefault(), "¥%s", "0");
    }
    return String.format(Locale.getDefault(), "¥%s", price);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both paths call setMeasuredDimension themselves, which the fit override below depends on.
    if (mode == MODE_GRID) {
      measureHorizontalLayout(widthMeasureSpec, heightMeasureSpec);
    } else {
      measureVerticalLayout(widthMeasureSpec, heightMeasureSpec);
    }
    // Replaces only the height. If dp2px(184) is 368 and the padding fields are 10 and 10, the
    // height is 388.
    if (fitGoodsItem) {
      setMeasuredDimension(getMeasuredWidth(),
          DensityUtils.dp2px(getContext(), 184) + paddingTop + paddingBottom);
    }
  }

  private void measureVerticalLayout(int widthMeasureSpec, int heightMeasureSpec) {
    // Content width, for example 720 minus 20 and 20 of padding gives 700. It is used as an exact
    // width for the texts and as both sides of the image.
    int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
    if (style == 1) {
      final int childWidthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
      // Running height: starts from the padding and adds each visible row's height and its top and
      // bottom margins.
      int accumulateHeight = paddingTop + paddingBottom;
      if (isChildVisible(goodsImage)) {
        // Square image as wide as the content area
        measureChild(goodsImage, childWidthSpec,
            MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY));
        accumulateHeight +=
            goodsImage.getMeasuredHeight() + topMarginOf(goodsImage) + bottomMarginOf(
                goodsImage);
      }

      // The badge and the label are measured with this view's own specs and their own params, but
      // add no height because they are drawn over the image.
      if (isChildVisible(backBuyText)) {
        measureChild(backBuyText, widthMeasureSpec, heightMeasureSpec);
      }

      if (isChildVisible(sackLabel)) {
        measureChild(sackLabel, widthMeasureSpec, heightMeasureSpec);
      }

      if (isChildVisible(nameText)) {
        measureChild(nameText, childWidthSpec, heightMeasureSpec);
        accumulateHeight +=
            nameText.getMeasuredHeight() + topMarginOf(nameText) + bottomMarginOf(nameText);
      }

      // In this variant the banana text has its own row, so its height and margins count.
      if (isChildVisible(bananaText)) {
        measureChild(bananaText, childWidthSpec, heightMeasureSpec);
        accumulateHeight += bananaText.getMeasuredHeight() + topMarginOf(bananaText)
            + bottomMarginOf(bananaText);
      }

      if (isChildVisible(priceText)) {
        measureChild(priceText, childWidthSpec, heightMeasureSpec);
        accumulateHeight +=
            priceText.getMeasuredHeight() + topMarginOf(priceText) + bottomMarginOf(priceText);
      }
      // The width is always the spec size, even for an AT_MOST or UNSPECIFIED spec.
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), accumulateHeight);
    } else {
      // Same as the branch above, except that the description is measured here and the banana text
      // adds no height. The compact branch never measures or positions descriptionText.
      final int childWidthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
      int accumulateHeight = paddingTop + paddingBottom;
      if (isChildVisible(goodsImage)) {
        measureChild(goodsImage, childWidthSpec,
            MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY));
        accumulateHeight +=
            goodsImage.getMeasuredHeight() + topMarginOf(goodsImage) + bottomMarginOf(
                goodsImage);
      }

      if (isChildVisible(backBuyText)) {
        measureChild(backBuyText, widthMeasureSpec, heightMeasureSpec);
      }

      if (isChildVisible(sackLabel)) {
        measureChild(sackLabel, widthMeasureSpec, heightMeasureSpec);
      }

      if (isChildVisible(nameText)) {
        measureChild(nameText, childWidthSpec, heightMeasureSpec);
        accumulateHeight +=
            nameText.getMeasuredHeight() + topMarginOf(nameText) + bottomMarginOf(nameText);
      }

      if (isChildVisible(descriptionText)) {
        measureChild(descriptionText, childWidthSpec, heightMeasureSpec);
        accumulateHeight += descriptionText.getMeasuredHeight() + topMarginOf(descriptionText)
            + bottomMarginOf(descriptionText);
      }

      // Banana text sits on the price line, so it adds no height
      if (isChildVisible(bananaText)) {
        measureChild(bananaText, childWidthSpec, heightMeasureSpec);
      }

      if (isChildVisible(priceText)) {
        measureChild(priceText, childWidthSpec, heightMeasureSpec);
        accumulateHeight +=
            priceText.getMeasuredHeight() + topMarginOf(priceText) + bottomMarginOf(priceText);
      }
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), accumulateHeight);
    }
  }

  /**
   * The height is set by the image alone; texts to its right are measured but never add height, so
   * text taller than the image extends past the bottom.
   */
  private void measureHorizontalLayout(int widthMeasureSpec, int heightMeasureSpec) {
    // A detached or GONE image makes the whole view measure 0 by 0, and layoutHorizontal then
    // returns early.
    if (isChildVisible(goodsImage)) {
      measureChild(goodsImage, widthMeasureSpec, heightMeasureSpec);
    } else {
      setMeasuredDimension(0, 0);
      return;
    }
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
        goodsImage.getMeasuredHeight() + paddingTop + paddingBottom);
    // Width left for the texts to the right of the image
    int parentWidth =
        getMeasuredWidth() - goodsImage.getMeasuredWidth() - paddingLeft - paddingRight;

    if (isChildVisible(backBuyText)) {
      measureChild(backBuyText, widthMeasureSpec, heightMeasureSpec);
    }

    if (isChildVisible(sackLabel)) {
      measureChild(sackLabel, widthMeasureSpec, heightMeasureSpec);
    }

    if (isChildVisible(nameText)) {
      measureChild(nameText,
          MeasureSpec.makeMeasureSpec(parentWidth - leftMarginOf(nameText), MeasureSpec.EXACTLY),
          heightMeasureSpec);
    }

    if (isChildVisible(descriptionText)) {
      measureChild(descriptionText,
          MeasureSpec.makeMeasureSpec(parentWidth - leftMarginOf(descriptionText),
              MeasureSpec.EXACTLY),
          heightMeasureSpec);
    }

    // The price and banana texts wrap their content against the full specs, since they share one
    // line and need only their natural widths.
    if (isChildVisible(priceText)) {
      measureChild(priceText, widthMeasureSpec, heightMeasureSpec);
    }

    if (isChildVisible(bananaText)) {
      measureChild(bananaText, widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (mode == MODE_GRID) {
      layoutHorizontal();
    } else {
      layoutStacked();
    }
  }

  /**
   * The local paddingTop and paddingLeft shadow the fields and serve as a moving cursor, which
   * advances by each placed child's height plus margins. This matches the heights summed in
   * measureVerticalLayout.
   */
  private void layoutStacked() {
    if (style == 1) {
      int paddingTop = this.paddingTop;
      int paddingLeft = this.paddingLeft;
      if (isChildVisible(goodsImage)) {
        paddingTop += topMarginOf(goodsImage);
        goodsImage.layout(paddingLeft, paddingTop,
            paddingLeft + goodsImage.getMeasuredWidth(),
            paddingTop + goodsImage.getMeasuredHeight());
        // Sack label in the bottom-right corner of the image
        if (isChildVisible(sackLabel)) {
          // Right and bottom edges are inset from the image's corner by the label's margins: for
          // an image ending at (700, 700) with 24 margins and a 40-square label, the bounds run
          // from 636,636 to 676,676.
          sackLabel.layout(goodsImage.getRight() - rightMarginOf(sackLabel) - sackLabel
                  .getMeasuredWidth(),
              goodsImage.getBottom() - bottomMarginOf(sackLabel) - sackLabel.getMeasuredHeight(),
              goodsImage.getRight() - rightMarginOf(sackLabel),
              goodsImage.getBottom() - bottomMarginOf(sackLabel));
        }
        // Back-buy badge in the top-left corner of the image
        if (isChildVisible(backBuyText)) {
          // The badge starts at the image's own top-left corner, which is the cursor after the
          // image's top margin.
          backBuyText.layout(paddingLeft, paddingTop,
              paddingLeft + backBuyText.getMeasuredWidth(),
              paddingTop + backBuyText.getMeasuredHeight());
        }

        // Moves the cursor below the image before the text rows.
        paddingTop += goodsImage.getMeasuredHeight() + bottomMarginOf(goodsImage);
      }

      if (isChildVisible(nameText)) {
        paddingTop += topMarginOf(nameText);
        nameText.layout(paddingLeft, paddingTop, paddingLeft + nameText.getMeasuredWidth(),
            paddingTop + nameText.getMeasuredHeight());
        paddingTop += nameText.getMeasuredHeight() + bottomMarginOf(nameText);
      }

      // Compact variant only: the banana text is placed on its own row between the name and the
      // price.
      if (isChildVisible(bananaText)) {
        paddingTop += topMarginOf(bananaText);
        bananaText
            .layout(paddingLeft, paddingTop, paddingLeft + bananaText.getMeasuredWidth(),
                paddingTop + bananaText.getMeasuredHeight());
        paddingTop += bananaText.getMeasuredHeight() + bottomMarginOf(bananaText);
      }

      if (isChildVisible(priceText)) {
        paddingTop += topMarginOf(priceText);
        priceText.layout(paddingLeft, paddingTop, paddingLeft + priceText.getMeasuredWidth(),
            paddingTop + priceText.getMeasuredHeight());
      }
    } else {
      int paddingTop = this.paddingTop;
      int paddingLeft = this.paddingLeft;
      if (isChildVisible(goodsImage)) {
        paddingTop += topMarginOf(goodsImage);
        goodsImage.layout(paddingLeft, paddingTop,
            paddingLeft + goodsImage.getMeasuredWidth(),
            paddingTop + goodsImage.getMeasuredHeight());
        if (isChildVisible(sackLabel)) {
          sackLabel.layout(goodsImage.getRight() - rightMarginOf(sackLabel) - sackLabel
                  .getMeasuredWidth(),
              goodsImage.getBottom() - bottomMarginOf(sackLabel) - sackLabel.getMeasuredHeight(),
              goodsImage.getRight() - rightMarginOf(sackLabel),
              goodsImage.getBottom() - bottomMarginOf(sackLabel));
        }
        if (isChildVisible(backBuyText)) {
          backBuyText.layout(paddingLeft, paddingTop,
              paddingLeft + backBuyText.getMeasuredWidth(),
              paddingTop + backBuyText.getMeasuredHeight());
        }
        paddingTop += goodsImage.getMeasuredHeight() + bottomMarginOf(goodsImage);
      }

      if (isChildVisible(nameText)) {
        paddingTop += topMarginOf(nameText);
        nameText.layout(paddingLeft, paddingTop, paddingLeft + nameText.getMeasuredWidth(),
            paddingTop + nameText.getMeasuredHeight());
        paddingTop += nameText.getMeasuredHeight() + bottomMarginOf(nameText);
      }

      if (isChildVisible(descriptionText)) {
        paddingTop += topMarginOf(descriptionText);
        descriptionText
            .layout(paddingLeft, paddingTop, paddingLeft + descriptionText.getMeasuredWidth(),
                paddingTop + descriptionText.getMeasuredHeight());
        paddingTop += descriptionText.getMeasuredHeight() + bottomMarginOf(descriptionText);
      }

      // The banana text is placed only inside this branch, so without a visible price it is never
      // positioned.
      if (isChildVisible(priceText)) {
        paddingTop += topMarginOf(priceText);
        priceText.layout(paddingLeft, paddingTop, paddingLeft + priceText.getMeasuredWidth(),
            paddingTop + priceText.getMeasuredHeight());

        // Banana text right-aligned with the image, on the price line
        if (isChildVisible(bananaText)) {
          // Offset from the price top: for a price top of 300, a banana height of 40 and a price
          // height of 36, the top is 300 + 2 minus the pixel value of 1.8dp. It is right-aligned
          // to the image's right edge rather than to this view.
          int bananaTopMargin =
              (priceText.getTop() + (bananaText.getMeasuredHeight() - priceText.getMeasuredHeight())
                  / 2) - (DensityUtils.dp2px(getContext(), 1.8f));
          bananaText.layout(goodsImage.getRight() - bananaText.getMeasuredWidth(), bananaTopMargin,
              goodsImage.getRight(), bananaTopMargin + bananaText.getMeasuredHeight());
        }
      }
    }
  }

  /**
   * The image goes at the padding origin, and the texts start at its right edge plus their own
   * left margins. Rows advance by height plus top margin only; bottom margins are not read.
   */
  private void layoutHorizontal() {
    if (!isChildVisible(goodsImage)) {
      return;
    }

    int paddingTop = this.paddingTop;
    int paddingLeft = this.paddingLeft;
    goodsImage.layout(paddingLeft, paddingTop,
        paddingLeft + goodsImage.getMeasuredWidth(),
        paddingTop + goodsImage.getMeasuredHeight());

    if (isChildVisible(sackLabel)) {
      sackLabel.layout(goodsImage.getRight() - rightMarginOf(sackLabel) - sackLabel
              .getMeasuredWidth(),
          goodsImage.getBottom() - bottomMarginOf(sackLabel) - sackLabel.getMeasuredHeight(),
          goodsImage.getRight() - rightMarginOf(sackLabel),
          goodsImage.getBottom() - bottomMarginOf(sackLabel));
    }

    if (isChildVisible(backBuyText)) {
      backBuyText.layout(paddingLeft, paddingTop,
          paddingLeft + backBuyText.getMeasuredWidth(),
          paddingTop + backBuyText.getMeasuredHeight());
    }

    // The x position the text column starts from; each text adds its own left margin.
    int childLeft = paddingLeft + goodsImage.getMeasuredWidth();

    if (isChildVisible(nameText)) {
      nameText.layout(leftMarginOf(nameText) + childLeft,
          paddingTop,
          leftMarginOf(nameText) + childLeft + nameText.getMeasuredWidth(),
          paddingTop + nameText.getMeasuredHeight());
      // The name has no top margin added here, so the first row starts level with the image top.
      paddingTop += nameText.getMeasuredHeight();
    }

    if (isChildVisible(descriptionText)) {
      paddingTop += topMarginOf(descriptionText);
      descriptionText.layout(leftMarginOf(descriptionText) + childLeft,
          paddingTop,
          leftMarginOf(descriptionText) + childLeft + descriptionText.getMeasuredWidth(),
          paddingTop + descriptionText.getMeasuredHeight());
      paddingTop += descriptionText.getMeasuredHeight();
    }

    if (isChildVisible(priceText)) {
      paddingTop += topMarginOf(priceText);
      priceText.layout(leftMarginOf(priceText) + childLeft,
          paddingTop,
          childLeft + leftMarginOf(priceText) + priceText.getMeasuredWidth(),
          paddingTop + priceText.getMeasuredHeight());

      // Banana text follows the price on the same line
      if (isChildVisible(bananaText)) {
        // Same vertical offset as the stacked case: the price top plus half the height difference,
        // minus the pixel value of 1.8dp. Horizontally it follows the price's right edge after a
        // 4dp margin.
        int bananaTopMargin = (priceText.getTop() + (bananaText.getMeasuredHeight() - priceText
            .getMeasuredHeight()) / 2) - (DensityUtils.dp2px(getContext(), 1.8f));
        bananaText.layout(priceText.getRight() + leftMarginOf(bananaText), bananaTopMargin,
            priceText.getRight() + leftMarginOf(bananaText) + bananaText.getMeasuredWidth(),
            bananaTopMargin + bananaText.getMeasuredHeight());
      }
    }
  }

  /**
   * A child counts only when it exists, is attached to this view and is not GONE. This is how the
   * setters' attach and detach calls take effect in measure and layout.
   */
  private boolean isChildVisible(View child) {
    return child != null && child.getParent() == this && child.getVisibility() != View.GONE;
  }

  /**
   * Used for children inflated from XML; margins come from the layout_margin attributes.
   */
  public GoodsLayoutParams createLayoutParams(AttributeSet attrs) {
    return new GoodsLayoutParams(getContext(), attrs);
  }

  /**
   * Both branches call GoodsLayoutParams(LayoutParams), which resolves to the
   * MarginLayoutParams(LayoutParams) constructor, so only width and height are copied and all
   * margins start at zero.
   */
  protected GoodsLayoutParams adaptLayoutParams(LayoutParams lp) {
    if (lp instanceof MarginLayoutParams) {
      return new GoodsLayoutParams(lp);
    } else {
      return new GoodsLayoutParams(lp);
    }
  }

  /**
   * WRAP_CONTENT on both axes, used when addView is called without params, for example for a
   * recreated bananaText.
   */
  protected GoodsLayoutParams createDefaultLayoutParams() {
    return new GoodsLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * Rejecting anything but GoodsLayoutParams makes addView pass the params through
   * generateLayoutParams(LayoutParams), so paramsOf's cast holds for every child.
   */
  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    return super.checkLayoutParams(p) && p instanceof GoodsLayoutParams;
  }

  /**
   * Returns 0 for params without margins; the same applies to the three helpers below.
   */
  private int topMarginOf(View child) {
    LayoutParams params = child.getLayoutParams();
    if (params instanceof MarginLayoutParams) {
      return ((MarginLayoutParams) params).topMargin;
    }
    return 0;
  }

  private int bottomMarginOf(View child) {
    LayoutParams params = child.getLayoutParams();
    if (params instanceof MarginLayoutParams) {
      return ((MarginLayoutParams) params).bottomMargin;
    }
    return 0;
  }

  private int leftMarginOf(View child) {
    LayoutParams params = child.getLayoutParams();
    if (params instanceof MarginLayoutParams) {
      return ((MarginLayoutParams) params).leftMargin;
    }
    return 0;
  }

  private int rightMarginOf(View child) {
    LayoutParams params = child.getLayoutParams();
    if (params instanceof MarginLayoutParams) {
      return ((MarginLayoutParams) params).rightMargin;
    }
    return 0;
  }

  /**
   * Throws ClassCastException if a child's params are not GoodsLayoutParams; the layout-param
   * overrides below keep that from happening for attached children.
   */
  private GoodsLayoutParams paramsOf(View child) {
    return ((GoodsLayoutParams) child.getLayoutParams());
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return createDefaultLayoutParams();
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return createLayoutParams(attrs);
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    return adaptLayoutParams(p);
  }

  /**
   * Adds nothing to MarginLayoutParams except resetMargins; its type is what checkLayoutParams
   * tests for.
   */
  private static class GoodsLayoutParams extends MarginLayoutParams {

    public GoodsLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public GoodsLayoutParams(int width, int height) {
      super(width, height);
    }

    public GoodsLayoutParams(LayoutParams source) {
      super(source);
    }

    /**
     * Clears all four margins, so each applyChildLayoutParams branch starts from zero and only
     * sets the sides it needs.
     */
    public void resetMargins() {
      this.leftMargin = 0;
      this.bottomMargin = 0;
      this.topMargin = 0;
      this.rightMargin = 0;
    }
  }
}
