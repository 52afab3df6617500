/*
 * A scrollable goods-detail panel. The constructor inflates the layout, caches its child views and
 * wires click handlers that forward to an optional GoodsInfoActionListener; bindGoods then fills
 * every section from one GoodsDetail and can be called again. The function rows are built once by
 * inner holder classes, kept, and re-added to goodsFunctionContainer in a fixed order on each
 * bind. SteamerHolder swaps a promotion banner into the slot the layout placeholder occupied, and
 * attach and detach restart or stop its countdown. Images load through glideRequestManager only
 * once it is set, so setGlideRequestManger should come before bindGoods and before pages are
 * created.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.domain.viewmodel.CommentItem;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.GoodsDetailEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.shop.module.goods.detail.EvaluateItemView;
import com.velnenia.uicore.SquareImageView;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.layout.LayoutBuilder;
import com.velnenia.uicore.viewpager.IndicateInfiniteViewPager;
import com.velnenia.uicore.widget.UIText;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.ConfigurableViewGroup;
import org.dalmemex.widget.StackLayout;

/**
 * Extends NestedScrollView, so the whole inflated column of sections scrolls as one unit inside
 * this view.
 */
public class GoodsInfoView extends NestedScrollView {
    /**
     * Kept from the last bindGoods so onAttachedToWindow can restart the countdown from the same
     * promotion; it is null until the first bind, and that case is checked there.
     */
    private GoodsDetail goodsDetail;

    private ViewGroup contentContainer;
    private IndicateInfiniteViewPager goodsImagePager;

    private View memberExpensesTipContainer;

    private TextView openMemberText;
    private TextView memberExpensesText;

    /**
     * Owns the banner slot; the constructor removes the layout placeholder as soon as this holder
     * is created.
     */
    private SteamerHolder steamerHolder;

    private TextView goodsNameText;
    private TextView goodsDescriptionText;
    private TextView goodsSalePriceText;
    private TextView goodsOriginalPriceText;

    private TextView salesVolumeText;

    private TextView bananaRateText;//香蕉汇率
    private ImageView exchangeRateStatusIcon;//香蕉汇率状态
    private TextView handPriceText;//手价


    /**
     * Visible only when the selected banana deduction is greater than zero; see
     * updateBananaMaxDiscount.
     */
    private TextView bananaMaxDiscountText;

    /**
     * Rows are stacked vertically, and a divider is drawn under each row except the last.
     */
    private ConfigurableViewGroup goodsFunctionContainer;

    /**
     * Each holder is created lazily the first time bindGoods needs its row, then reused on later
     * binds.
     */
    private SelectedHolder selectedHolder;

    private ActivityHolder activityHolder;

    private CouponHolder couponHolder;

    private GiftItemHolder giftHolder;

    private LimitTimeHolder limitTimeHolder;

    /**
     * Filled with one dot-and-text item per service rule name, and hidden when there are none.
     */
    private ConfigurableViewGroup goodsServiceContainer;

    private ImageView brandIcon;

    private TextView brandNameText;

    private TextView brandSaleVolumeText;
    private View brandContainer;

    private View evaluateTitleView;
    private TextView evaluateTitleText;
    private AdaptableViewGroup evaluateContentContainer;
    /**
     * Package-private and possibly null; every click handler in this class checks it before
     * calling, so the view works with no listener set.
     */
    GoodsInfoActionListener actionListener;
    private ImagePagerAdapter imagePagerAdapter;

    /**
     * May stay null; each image load in this class is skipped while it is null rather than
     * deferred.
     */
    private ImageLoader glideRequestManager;


    public GoodsInfoView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate must run first so that findViewById can find the children that the later lines
     * configure.
     */
    public GoodsInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_goods_detail_info2, this);
        this.contentContainer = findViewById(R.id.contentContainer);
        this.goodsImagePager = findViewById(R.id.goodsImagePageView);
        this.memberExpensesTipContainer = findViewById(R.id.memberExpensesTipContainer);
        this.memberExpensesText = findViewById(R.id.memberExpensesTextView);
        this.openMemberText = findViewById(R.id.openMemberTextView);
        // Creating the holder removes specialStreamerLayout from the tree and remembers its parent
        // and index; the anonymous onActivityClick forwards banner taps to onSteamerClick.
        this.steamerHolder = new SteamerHolder(
                findViewById(R.id.specialStreamerLayout)
        ) {
            @Override
            public void onActivityClick() {
                if (actionListener != null) {
                    actionListener.onSteamerClick();
                }
            }
        };
        this.goodsNameText = findViewById(R.id.goodsNameTextView);
        this.goodsDescriptionText = findViewById(R.id.goodsDescriptionTextView);
        this.goodsSalePriceText = findViewById(R.id.goodsSalePriceTextView);
        this.goodsOriginalPriceText = findViewById(R.id.goodsOriginalPriceTextView);
        this.salesVolumeText = findViewById(R.id.salesVolumeTextView);
        this.goodsFunctionContainer = findViewById(R.id.goodsFunctionContainer);
        this.goodsServiceContainer = findViewById(R.id.goodsServerDescription);
        this.brandIcon = findViewById(R.id.brandIconView);
        this.brandNameText = findViewById(R.id.brandNameTextView);
        this.brandSaleVolumeText = findViewById(R.id.brandSaleVolumeTextView);
        this.brandContainer = findViewById(R.id.brandContainer);
        this.bananaMaxDiscountText = findViewById(R.id.bananaMaxDiscountPriceTextView);
        this.evaluateTitleView = findViewById(R.id.evaluateTitleView);
        this.evaluateTitleText = findViewById(R.id.evaluateContainerTitleTextView);
        this.evaluateContentContainer = findViewById(R.id.evaluateContentContainer);
        // The adapter gets this view so it can read glideRequestManager each time a page is
        // created, not only at construction.
        this.imagePagerAdapter = new ImagePagerAdapter(this);
        this.goodsImagePager.setInfinite(false);
        this.goodsImagePager.setAdapter(imagePagerAdapter);
        // ViewPager keeps three pages on each side of the current one alive, so nearby images are
        // not reloaded on every swipe.
        this.goodsImagePager.setOffscreenPageLimit(3);
        this.goodsImagePager.setSquare(true);

        bananaRateText = findViewById(R.id.tvBananaRate);
        handPriceText = findViewById(R.id.tvGoodsHandPrice);
        exchangeRateStatusIcon = findViewById(R.id.ivExchangeRateStatus);

        this.goodsFunctionContainer.setLayoutManager(
                new StackLayout()
        );
        // onDrawOver runs after the children are drawn, so the lines sit on top of the rows. With
        // three rows the loop runs for indices 0 and 1, giving two lines and none under the last
        // row.
        this.goodsFunctionContainer.setItemDecoration(new ConfigurableViewGroup.ItemDecoration() {
            // One Paint instance is reused across draws; its colour is set again on each draw.
            Paint paint = new Paint();

            @Override
            public void onDrawOver(Canvas canvas, ConfigurableViewGroup parent) {
                paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.divider_primary));
                int count = parent.getChildCount();
                for (int i = 0; i < count - 1; i++) {
                    View child = parent.getChildAt(i);
                    // The line starts at x = space_primary on the child's bottom edge and ends at
                    // the child's right edge, divider_primary pixels lower.
                    canvas.drawLine(
                            parent.getResources().getDimensionPixelOffset(R.dimen.space_primary),
                            child.getBottom(),
                            child.getRight(),
                            child.getBottom() + parent.getResources().getDimensionPixelOffset(R.dimen.divider_primary),
                            paint);
                }


            }
        });

        this.goodsServiceContainer.setLayoutManager(
                new LayoutBuilder.Builder(context)
                        .padding(15, 15, 10, 10)
                        .horizontalSpacing(15)
                        .verticalSpacing(15)
                        .build()
        );

        // Tapping anywhere in the service area, not on one item, reports onServiceClick.
        this.goodsServiceContainer.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onServiceClick();
                        }
                    }
                }
        );

        this.evaluateContentContainer.setLayoutManager(
                new StackLayout()
        );

        this.evaluateTitleView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onEvaluateClick();
                        }
                    }
                }
        );

        this.brandContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBrandClick();
                }
            }
        });

        this.openMemberText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onMemberClick();
                }
            }
        });


    }

    /**
     * Only loads started after this call use the loader: pager pages created later, the brand icon
     * and the comment view built in bindGoods.
     */
    public void setGlideRequestManger(ImageLoader requestManager) {
        glideRequestManager = requestManager;
    }


    /**
     * An overload of View.setOnClickListener, since the parameter type differs; it replaces any
     * earlier listener, and null turns every callback off.
     */
    public void setOnClickListener(GoodsInfoActionListener listener) {
        this.actionListener = listener;
    }


    /**
     * Safe to call repeatedly: each dynamic container is cleared before it is refilled.
     * goodsDetail and its promotion are dereferenced without null checks, so both must be
     * non-null.
     */
    public void bindGoods(GoodsDetail goodsDetail) {


        this.goodsDetail = goodsDetail;


        // The adapter's list is replaced in place, and refreshPages makes the pager rebuild its
        // pages from the new list.
        this.imagePagerAdapter.goodsImages = goodsDetail.getGoodsImages();
        this.goodsImagePager.refreshPages();


        setGoodsNameText(
                goodsDetail.getGoodsName(),
                goodsDetail.isStandRecover()
        );
        this.goodsDescriptionText.setText(
                goodsDetail.getDescription()
        );


        // The selected spec's price string is shown as given, behind a currency sign.
        setSaleGoodsPrice(goodsDetail.getSelectedPrice());

        // The original-price line is hidden on every bind.
        goodsOriginalPriceText.setVisibility(View.GONE);


        this.salesVolumeText.setText(
                getContext().getString(
                        R.string.format_sale_month_volume_colon,
                        goodsDetail.getSalesVolume()
                )
        );





        GoodsDetail.PromotionInfo activityInfo = goodsDetail.getPromotion();
        // Type 2 starts a countdown, 0 and 1 show no name, and any other type pushes the promotion
        // name to the DIY banner.
        int activityState = activityInfo.getPromotionType();
        // Must come before updateCountdown, which acts only once the limit-time view is the
        // current banner.
        this.steamerHolder.setSteamerState(activityState);
        if (activityState == 2) {//限时
            this.steamerHolder.updateCountdown(activityInfo.getRemainingMillis());
        } else if (activityState != 1
                && activityState != 0) {
            // Has an effect only if setSteamerState created the DIY banner, which it does for
            // types 3, 4 and 5.
            this.steamerHolder.setSteamerActivityName(activityInfo.getName());
        }

        boolean isVip = goodsDetail.isVip();

        //可使用香蕉数
        String maxBanana = goodsDetail.getSelectedBananaSpendText();



        String headPaidBanana = goodsDetail.getSelectedBanana();//抵扣现金
        updateBananaMaxDiscount(maxBanana,headPaidBanana,isVip,goodsDetail.isSpecialGoods());

        // Rows are re-added in a fixed order: spec, activity, then limit-time notice or coupons,
        // then gift. The divider decoration follows this order.
        this.goodsFunctionContainer.removeAllViews();
        int stockState = this.goodsDetail.getStockState();
        // The spec row appears only when the stock state is 0.
        if (stockState == 0) {
            if (this.selectedHolder == null) {
                this.selectedHolder = new SelectedHolder();
            }
            // For example spec "Red" with quantity 2 gives "Red x2". The " x" part means the
            // string is never empty, so bindSelectedInfo always adds the spec line.
            selectedHolder.bindSelectedInfo(
                    String.format(Locale.getDefault(), "%s x%s", goodsDetail.getSelectedSpecLabel(), goodsDetail.getSelectedQuantity()),
                    goodsDetail.getMaxBananaText()
            );
            this.goodsFunctionContainer.addView(this.selectedHolder.selectedItem);
        }

        GoodsDetail.H5Activity h5Activity = goodsDetail.getActivity();
        if (h5Activity != null) {
            if (this.activityHolder == null) {
                this.activityHolder = new ActivityHolder();
            }
            this.activityHolder.activityItem.setNameText(R.string.activity);
            this.activityHolder.activityItem.setContentText(h5Activity.getTitle());
            this.goodsFunctionContainer.addView(this.activityHolder.activityItem);
        }

        // Special goods get the limit-time notice instead of the coupon row, even when coupons
        // exist.
        if (goodsDetail.isSpecialGoods()) {
            if (limitTimeHolder == null) {
                limitTimeHolder = new LimitTimeHolder();
            }
            this.goodsFunctionContainer.addView(this.limitTimeHolder.limitTimeItem);
        } else if (CollectionUtils.size(goodsDetail.getCoupons()) != 0) {
            if (this.couponHolder == null) {
                this.couponHolder = new CouponHolder();
            }
            this.goodsFunctionContainer.addView(this.couponHolder.couponItem);
            this.couponHolder.setCouponTags(goodsDetail.getCouponTitles());
        }


        // The gift row is added on every bind, whatever the gift value is.
        String giftPrice = goodsDetail.getSelectedGift();
        if (this.giftHolder == null) {
            this.giftHolder = new GiftItemHolder();
        }
        this.goodsFunctionContainer.addView(giftHolder.giftItem);
        this.giftHolder.bindGiftHint(giftPrice);


        this.goodsServiceContainer.removeAllViews();
        String[] serviceTexts = goodsDetail.getServerRuleNames();
        // Both null and an empty array hide the whole service area.
        if (serviceTexts == null || serviceTexts.length == 0) {
            this.goodsServiceContainer.setVisibility(View.GONE);
        } else {
            this.goodsServiceContainer.setVisibility(View.VISIBLE);
            for (String serviceText : serviceTexts) {
                this.goodsServiceContainer.addView(
                        createServiceItem(serviceText)
                );
            }
        }

        GoodsDetailEntity.BrandEntityBean brandInfo = goodsDetail.getBrand();
        if (brandInfo != null) {
            // Without a loader the brand icon keeps whatever image it had, while the name and
            // count are still updated.
            if (glideRequestManager != null) {
                glideRequestManager.request()
                        .load(ImageUrls.fullUrl(brandInfo.getBrandLogo()))
                        .into(brandIcon);
            }
            brandNameText.setText(brandInfo.getBrandName());
            brandSaleVolumeText.setText(
                    getContext().getString(
                            R.string.format_brand_goods_number,
                            brandInfo.getGoodsQuantity()
                    )
            );
            brandContainer.setVisibility(View.VISIBLE);
        } else {
            brandContainer.setVisibility(View.GONE);
        }


        // Counts above 999 are capped: 1200 shows "999+", while 999 shows "999".
        this.evaluateTitleText.setText(
                getContext().getString(
                        R.string.format_evaluate_number,
                        goodsDetail.getCommentCount() > 999 ? "999+" : String.valueOf(goodsDetail.getCommentCount())
                )
        );
        // At most one comment is shown, and a fresh EvaluateItemView is built each bind because
        // the container was just cleared.
        CommentItem commentItem = goodsDetail.getComments();
        this.evaluateContentContainer.removeAllViews();
        if (commentItem != null) {
            this.evaluateContentContainer.setVisibility(View.VISIBLE);
            this.evaluateTitleView.setVisibility(View.VISIBLE);
            EvaluateItemView evaluateItemView = new EvaluateItemView(getContext());
            evaluateItemView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            // Receives whatever loader is set now, which may be null.
            evaluateItemView.setGlideRequestManger(glideRequestManager);

            // 15dp of padding on every side, converted to pixels for the current density.
            evaluateItemView.setPadding(
                    DensityUtils.dp2px(getContext(), 15f),
                    DensityUtils.dp2px(getContext(), 15f),
                    DensityUtils.dp2px(getContext(), 15f),
                    DensityUtils.dp2px(getContext(), 15f)
            );

            this.evaluateContentContainer.addView(evaluateItemView);

            evaluateItemView.loadAvatar(commentItem.getAvatar());
            evaluateItemView.setNicknameText(commentItem.getNickName());
            evaluateItemView.setTimeText(commentItem.getCreateDate());
            evaluateItemView.setStarNumber(commentItem.getCommentStar());
            evaluateItemView.setContentText(commentItem.getComments());
            evaluateItemView.setSkuText(commentItem.getSkuInfoName());
            evaluateItemView.setPictures(commentItem.getCommentImages());

            // Tapping the comment body reports the same callback as tapping the comment title.
            evaluateItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onEvaluateClick();
                    }
                }
            });
        } else {
            this.evaluateTitleView.setVisibility(View.GONE);
            this.evaluateContentContainer.setVisibility(View.GONE);
        }

        //香蕉区汇率状态
        int exchangeRateStatus = goodsDetail.getExchangeRateStatus();
        // -1 picks the low icon and 1 the high icon; any other value, including 0, picks the flat
        // icon.
        if (exchangeRateStatus == -1) {
            exchangeRateStatusIcon.setImageResource(R.drawable.ic_banana_low);
        } else if (exchangeRateStatus == 1) {
            exchangeRateStatusIcon.setImageResource(R.drawable.ic_banana_high);
        } else {
            exchangeRateStatusIcon.setImageResource(R.drawable.ic_banana_flat);
        }

        //香蕉区汇率
        bananaRateText.setText(goodsDetail.getExchangeRate());


        // The selected banana value is used both for the max-discount hint and as the money
        // deducted here.
        updateHandPrice(goodsDetail.getExchangeRate(), goodsDetail.getSelectedBanana()
                , goodsDetail.getSelectedPrice(),goodsDetail.getRebateMoney());

    }

    /**
     * Computes price minus rebate minus banana deduction, rounded to 2 places half-up. Example:
     * price "100", banana "10", rebate 5.0 gives 100 - 5 - 10 = 85.00 before
     * StringUtils.trimTrailingZeros formats it.
     */
    private void updateHandPrice(String bananaRate, String selectBanana, String priceText,double backCash) {

        BigDecimal bananaDis = new BigDecimal("0.00");//默认抵扣为0
        BigDecimal handePrice;//最终价格
        // 香蕉抵扣部分
        BigDecimal handPaidBanana = NumberUtils.toBigDecimal(selectBanana);
        BigDecimal originalPrice = NumberUtils.toBigDecimal(priceText);
        // The double rebate goes through String.valueOf, so 5.0 becomes "5.0" before conversion.
        BigDecimal rebateBigDecimal = NumberUtils.toBigDecimal(String.valueOf(backCash));
        // compareTo(...) < 1 is true for zero and for negative values, so a non-positive banana
        // amount is never subtracted.
        if (handPaidBanana.compareTo(bananaDis) < 1) {
            // A rebate is subtracted only when it is strictly positive; zero or negative cashback
            // leaves the price as is.
            handePrice = backCash > 0
                    ? originalPrice.subtract(rebateBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP)
                    : originalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        } else {
            // 减去返现和香蕉抵扣
            handePrice = backCash > 0
                    ? originalPrice.subtract(rebateBigDecimal).subtract(handPaidBanana).setScale(2, BigDecimal.ROUND_HALF_UP)
                    : originalPrice.subtract(handPaidBanana).setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        handPriceText.setText(String.format("¥%s", StringUtils.trimTrailingZeros(handePrice.toPlainString())));
    }

    //设置商品价格
    private void setSaleGoodsPrice(String price) {
        this.goodsSalePriceText.setText(
                String.format(Locale.getDefault(), "¥%s", price)
        );
    }

    //设置原价
    private void setOriginalGoodsPrice(String price) {
        // The strikethrough spans the whole string, currency sign included.
        SpannableString originalPriceSpan = new SpannableString(
                String.format(Locale.getDefault(), "¥%s", price)
        );
        originalPriceSpan.setSpan(
                new StrikethroughSpan(),
                0, originalPriceSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        goodsOriginalPriceText.setText(originalPriceSpan);
    }

    //设置商品名
    private void setGoodsNameText(String goodsName, boolean standRecover) {
        // When standRecover is set, two spaces are prepended and the first becomes the label
        // image, so the second is a gap before the name.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (standRecover) {
            Drawable labelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.label_back_buy);
            if (labelDrawable != null) {
                ssb.append("  ");
                ImageSpan imageSpan = new CenteredImageSpan(labelDrawable);
                // The span measures and draws from the drawable's bounds, so without setBounds the
                // label would take zero width.
                labelDrawable.setBounds(
                        0,
                        0,
                        labelDrawable.getMinimumWidth(),
                        labelDrawable.getMinimumHeight()
                );
                ssb.setSpan(imageSpan, 0, 1, 1);
            }
        }
        SpannableString goodNameSpan = new SpannableString(goodsName);
        // The bold span is applied only to a non-empty name; setting a span on an empty string
        // gains nothing.
        if (goodNameSpan.length() != 0) {
            goodNameSpan.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    goodNameSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        ssb.append(goodNameSpan);
        this.goodsNameText.setText(ssb);
    }


    //更新以及抵用香蕉显示
    private void updateBananaMaxDiscount(String maxBanana,String headPaidBanana, boolean isVip, boolean isSpecialGoods) {
        BigDecimal bananaDis = new BigDecimal("0.00");//默认抵扣为0

        // 香蕉抵扣部分
        BigDecimal handPaidBanana = NumberUtils.toBigDecimal(headPaidBanana);
        // compareTo(...) < 1 treats zero and negative deductions alike and hides the hint.
        if (handPaidBanana.compareTo(bananaDis) < 1) {
            // 0 则隐藏控件
            bananaMaxDiscountText.setVisibility(View.GONE);
        } else {
            bananaMaxDiscountText.setVisibility(View.VISIBLE);

            //vip 不是特价商品
            if (isVip && !isSpecialGoods) {

                // The eight radii are x and y pairs for the four corners, all 8dp, giving a
                // uniformly rounded pale background.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(0xFFFEFAF2);
                float radius = DensityUtils.dp2px(getContext(), 8f);
                drawable.setCornerRadii(new float[]{
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius
                });
                bananaMaxDiscountText.setBackground(drawable);
                bananaMaxDiscountText.setTextColor(0xFF7C664C);


                // The text reads "use at most %s bananas to deduct %s yuan", filled with the
                // trimmed max banana count and the trimmed deduction amount.
                bananaMaxDiscountText.setText(
                        String.format(
                                Locale.getDefault(),
                                "最多使用%s香蕉抵扣%s元",
                                StringUtils.trimTrailingZeros(maxBanana),
                                StringUtils.trimTrailingZeros(headPaidBanana)
                        )
                );

            } else {

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(0xFFFEFAF2);
                float radius = DensityUtils.dp2px(getContext(), 8f);
                drawable.setCornerRadii(new float[]{
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius
                });
                bananaMaxDiscountText.setBackground(drawable);
                bananaMaxDiscountText.setTextColor(0xFF7C664C);

                bananaMaxDiscountText.setText(
                        String.format(
                                Locale.getDefault(),
                                "最多使用%s香蕉抵扣%s元",
                                StringUtils.trimTrailingZeros(maxBanana),
                                StringUtils.trimTrailingZeros(headPaidBanana)
                        )
                );
            }
        }


    }


    /**
     * Restarts the countdown only when the banner is in limit-time state and a goods detail has
     * been bound, because detaching stopped it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // steamerState is a private field of the inner class, which the enclosing class may read
        // directly.
        if (steamerHolder.steamerState == 2) {
            if (this.goodsDetail != null) {
                GoodsDetail.PromotionInfo activityInfo = this.goodsDetail.getPromotion();
                // Reads getRemainingMillis again from the stored detail, so the restart value is
                // whatever that call returns now.
                this.steamerHolder.updateCountdown(activityInfo.getRemainingMillis());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it does not keep ticking while the view is off screen; the banner
        // view itself stays in place.
        this.steamerHolder.hideLimitTimeSteamer();
    }

    /************************************************** 私有方法 ************************************************************/


    private View createServiceItem(CharSequence serviceText) {
        // Builds one service entry: a 4dp red dot, then 12sp text with a 5dp left margin, centred
        // vertically in a horizontal row.
        LinearLayoutCompat serviceItem = new LinearLayoutCompat(getContext());
        serviceItem.setOrientation(LinearLayoutCompat.HORIZONTAL);
        serviceItem.setGravity(Gravity.CENTER_VERTICAL);

        ImageView iconView = new ImageView(getContext());
        iconView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        DensityUtils.dp2px(getContext(), 4f),
                        DensityUtils.dp2px(getContext(), 4f)
                )
        );
        iconView.setImageResource(R.drawable.ic_red_circle);
        serviceItem.addView(iconView);
        TextView serviceTextView = new TextView(getContext());
        serviceTextView.setText(serviceText);
        serviceTextView.setTextSize(12f);
        serviceTextView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.text_black_deep)
        );
        LinearLayoutCompat.LayoutParams serviceTextParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        );
        serviceTextParams.leftMargin = DensityUtils.dp2px(getContext(), 5f);
        serviceTextView.setLayoutParams(serviceTextParams);

        serviceItem.addView(serviceTextView);
        return serviceItem;
    }


    /*********************************************************** 功能视图 *************************************************************/


    //规格
    private class SelectedHolder {
        private GoodsDetailFunctionItemView selectedItem = new GoodsDetailFunctionItemView(getContext());
        private ConfigurableViewGroup selectedContainer;

        SelectedHolder() {
            selectedItem.setNameText(R.string.selected);
            selectedItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onSelectedClick();
                    }
                }
            });
            selectedContainer = new ConfigurableViewGroup(getContext());
            selectedContainer.setLayoutManager(
                    new StackLayout()
            );
            this.selectedContainer.setItemDecoration(
                    new ConfigurableViewGroup.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect rect, int itemPosition, ConfigurableViewGroup parent) {
                            super.getItemOffsets(rect, itemPosition, parent);
                            if (itemPosition > 0) {
                                rect.top = DensityUtils.dp2px(getContext(), 5f);
                            }
                        }
                    }
            );
            selectedItem.setContentView(selectedContainer);
        }

        /**
         * Rebuilt from scratch on each bind, and each line is skipped when its text is empty; the
         * second line pairs a service label with the maxBanana text.
         */
        public void bindSelectedInfo(String selectedSpan, String maxBanana) {
            this.selectedContainer.removeAllViews();
            if (!TextUtils.isEmpty(selectedSpan)) {
                TextView selectedTextView = new TextView(getContext());
                selectedTextView.setText(selectedSpan);
                selectedTextView.setTextSize(14f);
                selectedTextView.setTextColor(0xFF333333);
                selectedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.selectedContainer.addView(selectedTextView);
            }

            if (!TextUtils.isEmpty(maxBanana)) {
                LinearLayout serviceLayout = new LinearLayout(getContext());
                serviceLayout.setGravity(Gravity.CENTER_VERTICAL);
                serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView serviceLabelText = new TextView(getContext());
                serviceLabelText.setTextColor(0xFF6F7DA3);
                serviceLabelText.setText(R.string.label_service_text);
                serviceLabelText.setIncludeFontPadding(false);
                serviceLabelText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                serviceLabelText.setTextSize(14f);
                serviceLayout.addView(serviceLabelText);
                TextView serviceText = new TextView(getContext());
                serviceText.setTextColor(0xFF6F7DA3);
                LinearLayout.LayoutParams serviceTextParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                serviceTextParams.leftMargin = DensityUtils.dp2px(getContext(), 5f);
                serviceText.setLayoutParams(serviceTextParams);
                serviceText.setText(maxBanana);
                serviceText.setTextSize(14f);
                serviceLayout.addView(serviceText);
                this.selectedContainer.addView(serviceLayout);
            }
        }
    }


    //活动
    private class ActivityHolder {
        private GoodsDetailFunctionItemView activityItem = new GoodsDetailFunctionItemView(getContext());

        ActivityHolder() {
            activityItem.setContentTextColor(0xFFFF4B3E);
            activityItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onActivityClick();
                    }
                }
            });
        }
    }


    //限时特价
    private class LimitTimeHolder {
        private GoodsDetailFunctionItemView limitTimeItem = new GoodsDetailFunctionItemView(getContext());

        public LimitTimeHolder() {
            limitTimeItem.setNameText(R.string.limit);
            limitTimeItem.setContentText("特价商品不可使用优惠券");
            limitTimeItem.setArrowVisible(false);
        }
    }


    //优惠券
    private class CouponHolder {
        private GoodsDetailFunctionItemView couponItem = new GoodsDetailFunctionItemView(getContext());
        private ConfigurableViewGroup couponTagContainer;

        CouponHolder() {
            couponItem.setNameText(R.string.get_coupon);
            couponTagContainer = new ConfigurableViewGroup(getContext());
            couponTagContainer.setLayoutManager(
                    new LayoutBuilder.Builder(getContext())
                            .horizontalSpacing(5)
                            .verticalSpacing(5)
                            .build()
            );
            couponTagContainer.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            couponItem.setContentView(couponTagContainer);
            couponItem.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onCouponClick();
                            }
                        }
                    }
            );
        }


        /**
         * Old tags are removed first; a null or empty array leaves the row with no tags.
         */
        public void setCouponTags(String[] titles) {
            this.couponTagContainer.removeAllViews();
            if (titles != null && titles.length > 0) {
                for (String title : titles) {
                    this.couponTagContainer.addView(createCouponTag(title));
                }
            }

        }

        /**
         * Builds one tag: 10sp white text with 7dp horizontal and 1dp vertical padding on a red
         * background with 20dp rounded corners.
         */
        private TextView createCouponTag(CharSequence text) {
            TextView couponTag = new TextView(
                    getContext()
            );
            couponTag.setText(text);
            couponTag.setTextSize(10f);
            couponTag.setTextColor(Color.WHITE);
            couponTag.setPadding(
                    DensityUtils.dp2px(getContext(), 7f),
                    DensityUtils.dp2px(getContext(), 1f),
                    DensityUtils.dp2px(getContext(), 7f),
                    DensityUtils.dp2px(getContext(), 1f)
            );

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0xFFFF4B3E);
            float radius = DensityUtils.dp2px(getContext(), 20f);
            drawable.setCornerRadii(
                    new float[]{
                            radius,
                            radius,
                            radius,
                            radius,
                            radius,
                            radius,
                            radius,
                            radius
                    }
            );
            couponTag.setBackground(drawable);
            return couponTag;
        }
    }


    //赠送香蕉
    private class GiftItemHolder {
        GoodsDetailFunctionItemView giftItem = new GoodsDetailFunctionItemView(getContext());
        TextView giftHintText;

        GiftItemHolder() {
            giftItem.setNameText("赠送");
            giftItem.setArrowVisible(false);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            );

            giftHintText = new UIText(getContext());
            giftHintText.setTextColor(0xFF6B440F);
            giftHintText.setTextSize(15.0f);
            giftHintText.setGravity(Gravity.CENTER_VERTICAL);
            // LinkMovementMethod is needed for the ClickableSpan set in bindGiftHint to receive
            // taps.
            giftHintText.setMovementMethod(LinkMovementMethod.getInstance());
            layout.addView(giftHintText,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            );


            TextView textView = new UIText(getContext());
            textView.setTextColor(0xFF6B440F);
            textView.setTextSize(15.0f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_brown_right_arrow);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setText("赚香蕉");
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the banana page first, then sends a local broadcast with action
                    // "banana_scroll_to_top" to receivers registered in this process.
                    ActivityStack.getInstance().getNavigator().openBananaPage();
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("banana_scroll_to_top"));
                }
            });
            layout.addView(textView);


            giftItem.setContentView(layout);

        }

        /**
         * For a formatted hint of 7 characters, questionMarkStart is 8; appending two spaces makes
         * the length 9, so the image and the click span cover index 8 and the first space is a
         * gap.
         */
        private void bindGiftHint(String price) {
            String hint = String.format(Locale.getDefault(), "下单再送%s香蕉", StringUtils.trimTrailingZeros(price));
            SpannableStringBuilder hintTextBuilder = new SpannableStringBuilder();
            hintTextBuilder.append(hint);

            int questionMarkStart = hintTextBuilder.length() + 1;
            hintTextBuilder.append("  ");
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_goods_question_mark);

            // If the drawable is missing, the two spaces stay as plain text and there is no
            // question-mark tap target.
            if (drawable != null) {
                ImageSpan span = new CenteredImageSpan(drawable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                int questionMarkEnd = questionMarkStart + 1;
                hintTextBuilder.setSpan(span, questionMarkStart, questionMarkEnd, 1);
                hintTextBuilder.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (actionListener != null) {
                                    actionListener.onQuestionClick();
                                }
                            }
                        }, questionMarkStart, questionMarkEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            giftHintText.setText(hintTextBuilder);
        }

    }

    /*************************************************** 活动 **************************************************************/


    abstract class SteamerHolder {
        private View steamerView;//当前正在展示的View
        private ViewGroup parentView;//父节点
        private LimitTimeSteamerView limitTimeSteamer;//限时抢购视图
        private DIYGoodsSteamerView diySteamer;
        private int childIndex;//当前展示的View子索引
        private int steamerState;//当前活动状态


        /**
         * The layout placeholder becomes the first steamerView and is removed at once. If it had
         * no parent, parentView stays null and no banner is ever inserted.
         */
        SteamerHolder(@NonNull View steamerView) {
            this.steamerView = steamerView;
            this.switchSteamerView(null);
        }


        /**
         * Type 1 only stops the countdown and leaves the slot as it is. Type 2 shows the
         * limit-time view, 3 to 5 show the DIY view, and any other value stops the countdown and
         * empties the slot.
         */
        public void setSteamerState(int state) {
            this.steamerState = state;
            if (state == 1) {
                this.hideLimitTimeSteamer();
            } else if (state == 2) {
                // Views are created once and reused, so switching back and forth does not rebuild
                // them.
                if (limitTimeSteamer == null) {
                    //首次创建,加入View树
                    limitTimeSteamer = new LimitTimeSteamerView(getContext());
                }
                this.switchSteamerView(limitTimeSteamer);
            } else if (state == 3) {
                this.hideLimitTimeSteamer();
                if (diySteamer == null) {
                    diySteamer = new DIYGoodsSteamerView(getContext());
                    diySteamer.setOnViewActivityClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onActivityClick();
                        }
                    });
                }
                this.switchSteamerView(diySteamer);


            } else if (state == 5 || state == 4) {
                this.hideLimitTimeSteamer();
                if (diySteamer == null) {
                    diySteamer = new DIYGoodsSteamerView(getContext());
                    diySteamer.setOnViewActivityClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onActivityClick();
                        }
                    });
                }
                this.switchSteamerView(diySteamer);


            } else {
                this.hideLimitTimeSteamer();
                this.switchSteamerView(null);
            }


        }


        /**
         * Acts only when the current slot view is the limit-time view; passes the same
         * milliseconds to both the display and the countdown start.
         */
        private void updateCountdown(long countdown) {
            if (steamerView instanceof LimitTimeSteamerView) {
                ((LimitTimeSteamerView) steamerView).setCountDownTime(countdown);
                ((LimitTimeSteamerView) steamerView).countDownView.startCountDown(countdown);
            }
        }

        /**
         * Stops ticking only and removes nothing; it is a no-op before a limit-time view exists.
         */
        private void hideLimitTimeSteamer() {
            if (this.limitTimeSteamer != null) {
                this.limitTimeSteamer.countDownView.stopCountDown();
            }
        }

        public abstract void onActivityClick();


        public void setSteamerActivityName(String activityName) {
            if (diySteamer != null) {
                diySteamer.setActivityName(activityName);
            }
        }


        /**
         * Example: the placeholder at index 3 is removed and index 3 remembered. Switching to the
         * limit-time view inserts it at 3; switching to DIY removes the limit-time view (index 3
         * again) and inserts DIY there; switching to null just removes.
         */
        private void switchSteamerView(View steamerView) {
            if (this.steamerView != null) {
                ViewGroup parent = (ViewGroup) this.steamerView.getParent();
                this.parentView = parent;
                if (parent != null) {
                    childIndex = parent.indexOfChild(this.steamerView);
                    parent.removeView(this.steamerView);
                }
            }
            // The parent check avoids adding a view twice. Switching to the same view works
            // because it was just removed, so its parent is null and it is re-added at the same
            // index.
            if (steamerView != null && parentView != null && steamerView.getParent() != parentView) {
                if (childIndex != -1) {
                    parentView.addView(steamerView, childIndex);
                }
            }
            this.steamerView = steamerView;
        }

    }





/*********************************************************** viewAdapter **************************************************************/


    private static class ImagePagerAdapter extends PagerAdapter {
        private List<String> goodsImages;
        private GoodsInfoView outerView;

        ImagePagerAdapter(GoodsInfoView goodsInfoView) {
            this.outerView = goodsInfoView;
        }


        @Override
        public int getCount() {
            // The page count follows the list bindGoods last assigned.
            return CollectionUtils.size(goodsImages);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Square, centre-cropped page; the stored path goes through ImageUrls.fullUrl before
            // loading.
            ImageView imageView = new SquareImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (outerView.glideRequestManager != null) {
                outerView.glideRequestManager.request()
                        .load(ImageUrls.fullUrl(goodsImages.get(position)))
                        .into(imageView);
            }
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added, keeping the container in step with
            // the adapter.
            container.removeView((View) object);
        }
    }


    /**
     * Callbacks for the taps this view reports; each is optional in effect, because callers
     * null-check the listener.
     */
    interface GoodsInfoActionListener {
        void onSelectedClick();

        void onEvaluateClick();

        void onServiceClick();

        void onActivityClick();

        void onSteamerClick();

        void onBrandClick();

        void onQuestionClick();

        void onCouponClick();

        void onMemberClick();


    }


    //居中显示的ImageSpan
    private static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(@NonNull Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Example: image height 40 and font height 32 give top = 20 - 8 = 12 and bottom =
                // 20 + 8 = 28, so ascent -28 and descent 12 span exactly 40px.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The bounds start at 0, so right is the image width, which becomes the span's
            // advance.
            return rect.right;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable d = getDrawable();
            // save and restore keep the translation from shifting text drawn after the span.
            canvas.save();
            // Example: line top 0, bottom 50 and image bottom 40 give (50 - 0 - 40) / 2 + 0 = 5,
            // leaving 5px above and below.
            int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
