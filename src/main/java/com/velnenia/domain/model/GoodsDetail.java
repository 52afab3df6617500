/*
 * Turns a GoodsDetailEntity response into what a goods detail page reads, and fails with
 * ResourceException when the goods type, sale status or SKU data is unusable. fromEntity is the
 * only place an instance is built. It maps the sale type to a PromotionInfo, derives a stock state
 * and builds one SkuItem per SKU. It then groups the distinct spec values into CartItem lists,
 * which a SkuSelection hands to its SelectionModel and preselects. The selection getters delegate
 * to that SkuSelection, which reads the fully selected SKU or falls back to a first SKU.
 * Countdowns are stored as elapsedRealtime deadlines.
 */
package com.velnenia.domain.model;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.selection.SelectionModel;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.domain.viewmodel.CommentItem;
import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.error.ResourceException;
import com.velnenia.repository.remote.data.GoodsDetailEntity;
import com.velnenia.repository.remote.validation.GoodsTypes;
import com.velnenia.repository.remote.validation.PromotionFormatter;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.utils.base.collection.CollectionUtils;

public class GoodsDetail {
    /**
     * 促销信息
     */
    private PromotionInfo promotion;
    /**
     * 返利链接
     */
    private String rebateLink;
    /**
     * 返利金额
     */
    private double rebateMoney;
    /**
     * 汇率
     */
    private String exchangeRate;
    /**
     * 汇率状态
     */
    private int exchangeRateStatus;
    /**
     * 活动信息：h5活动
     */
    private H5Activity activity;
    /**
     * 促销标签
     */
    private String promotionLabel;
    /**
     * 销售类型
     */
    private int saleType;
    /**
     * vip会员标识
     */
    private boolean vip;
    /**
     * 分享信息
     */
    private ShareInfo shareInfo;

    private int goodsType;
    private String goodsId;
    private String goodsName;
    private String description;
    private List<String> goodsImages;
    private int purchaseLimit;
    private boolean collected;
    /**
     * Public and mutable; getSkuSelection hands out a copy, while the delegating getters below
     * read this instance, so selections made on a returned copy only show up here if passed back
     * through setSkuSelection.
     */
    public SkuSelection skuSelection;
    private String saleTime;
    /**
     * Set once in fromEntity: 0 when on sale with total stock, -1 when total stock is not
     * positive, -2 for sale status 2 (the only state given a saleTime), -3 for sale status 0.
     */
    private int stockState;
    private GoodsDetailEntity.BrandEntityBean brand;
    private String freeMailThreshold;
    private List<CouponBO> coupons;
    /**
     * Holds at most the first two coupon names and is rebuilt by setCoupons; fromEntity starts it
     * as an empty array.
     */
    private String[] couponTitles;
    private int commentCount;
    private CommentItem comments;
    private List<GoodsDetailEntity.GoodsParamListBean> paramList;
    private BackBuyInfo repurchase;
    private boolean standReturn;
    private boolean standRecover;
    private String details;
    private List<GoodsDetailEntity.ServerRule> serverRules;
    private String[] serverRuleNames;
    private List<HelpPageData.FaqItem> bananaRules;
    private List<SkuItem> skuItems;

    /**
     * Private, so instances come only from fromEntity.
     */
    private GoodsDetail() {
    }

    public String getRebateLink() {
        return this.rebateLink;
    }
    public double getRebateMoney() {
        return this.rebateMoney;
    }
    public String getExchangeRate() {
        // A missing rate reads as the string 1.00, so callers get a value even when the response
        // had none.
        return this.exchangeRate==null ? "1.00" : this.exchangeRate;
    }
    public int getExchangeRateStatus(){
        return this.exchangeRateStatus;
    }
    public void setCoupons(List<CouponBO> coupons) {
        this.coupons = coupons;
        // Titles cover at most two coupons: with three coupons the array holds the names of
        // coupons 0 and 1, and with one coupon just that name.
        int titleCount = CollectionUtils.sizeOf(coupons) > 2 ? 2 : CollectionUtils.sizeOf(coupons);
        this.couponTitles = new String[titleCount];
        for (int i = 0; i < titleCount; i++) {
            this.couponTitles[i] = coupons.get(i).getName();
        }
    }

    public void setPurchaseLimit(int purchasedNum) {
        this.purchaseLimit = purchasedNum;
    }

    /**
     * Steps run in a fixed order. The sale type must be known before the promotion and the per-SKU
     * activity types. The stock state must be known before SKU availability and the first-SKU
     * choice. The SKU list must exist before the spec groups and the default selection. Any
     * ResourceException thrown here discards the half-built object.
     */
    public static GoodsDetail fromEntity(@NonNull GoodsDetailEntity from) {

        GoodsDetail to = new GoodsDetail();
        GoodsDetailEntity.GoodsBean goods = from.getGoods();
        to.goodsId = goods.getId();
        to.goodsType = from.getGoodsType();
        if (GoodsTypes.isInvalid(from.getGoodsType())) {
            throw new ResourceException("");
        }

        // Sale types 1, 2, 4 and 5 each set a matching promotionType. Types 1 and 2 use fixed
        // labels, while 4 and 5 take name, description and label from the promotions entity. Any
        // other value leaves promotionType at 0.
        to.saleType = GoodsTypes.getSaleType(to.goodsType);
        to.promotion = new PromotionInfo();
        if (to.saleType == 1) {
            to.promotionLabel = "新品上架";

            to.promotion.promotionType = 1;
            to.promotion.name = "新品上架";
            to.promotion.link = "https://wap.shop.example/#/kill/newList";

        } else if (to.saleType == 2) {
            to.promotionLabel = "限时秒杀";
            to.promotion.promotionType = 2;
        } else if (to.saleType == 4) {
            to.promotion.promotionType = 4;
            // Sale types 4 and 5 expect getPromotionsEntity to be non-null, because its getters
            // are called directly.
            GoodsDetailEntity.PromotionsEntity promotionsEntity = from.getPromotionsEntity();
            to.promotionLabel = PromotionFormatter.formatBuyFreeLabel(promotionsEntity.getOfferNum());
            to.promotion.name = promotionsEntity.getPromotionsName();
            to.promotion.link = "";
            to.promotion.desc = promotionsEntity.getPromotionsDesc();

        } else if (to.saleType == 5) {
            GoodsDetailEntity.PromotionsEntity promotionsEntity = from.getPromotionsEntity();

            to.promotion.promotionType = 5;
            to.promotionLabel = "满减活动";
            to.promotion.name = promotionsEntity.getPromotionsName();
            to.promotion.link = "";
            to.promotion.desc = promotionsEntity.getPromotionsDesc();
        } else {
            to.promotion.promotionType = 0;
        }


        GoodsDetailEntity.H5Activity h5Activity = from.getH5Activity();
        // activity stays null unless the entity carries an H5 activity with a non-empty id, which
        // is why getActivity is nullable.
        if (h5Activity != null && !TextUtils.isEmpty(h5Activity.getId())) {
            to.activity = new H5Activity();
            to.activity.url = h5Activity.getActivityUrl();
            to.activity.title = h5Activity.getActivityName();
            to.activity.activityId = h5Activity.getId();
        }

        // Only an ifVip of exactly 1 counts as VIP, while collected below accepts any nonzero
        // value.
        to.vip = from.getIfVip() == 1;
        to.shareInfo = new ShareInfo();
        to.shareInfo.setTitle(goods.getGoodsName());
        to.shareInfo.setDepict(goods.getShareDepict());
        to.shareInfo.setImage(ImageUrls.resolveImage(goods.getMasterImg()));
        to.shareInfo.setLink(ImageUrls.buildGoodsLink(goods.getId()));
        to.bananaRules = HelpPageData.defaultFaqs();

        to.goodsName = goods.getGoodsName();
        to.description = goods.getDescription();
        to.goodsImages = ImageUrls.splitImages(goods.getGoodsImg());

        to.collected = goods.getIfCollection() != 0;
        // Coupons start empty here and are filled only through setCoupons.
        to.coupons = new ArrayList<>();
        to.couponTitles = new String[0];

        //包邮门槛
        to.freeMailThreshold = from.getFreeMailThreshold();
        to.brand = from.getBrandEntity();
        to.commentCount = from.getCommentCount();
        to.comments = CommentItem.fromDetail(from.getCommentEntity());
        to.paramList = from.getGoodsParamList();
        to.standRecover = goods.getStandRecover() == 1;
        to.standReturn = goods.getStandReturn() == 1;
        to.serverRules = from.getGetServerRule();
        to.details = goods.getDetails();
        List<GoodsDetailEntity.RepurchaseListBean> bean = from.getRepurchaseList();
        // Only the first repurchase entry is used; with none, repurchase stays null and
        // SkuSelection.getMaxBananaText returns null.
        if(CollectionUtils.sizeOf(bean) != 0){
            BackBuyInfo backBuyInfo = new BackBuyInfo();
            backBuyInfo.setId(bean.get(0).getId());
            backBuyInfo.setDiscount(bean.get(0).getBuyBackDiscount());
            to.repurchase = backBuyInfo;
        }
        // stock and sale status
        int totalStock = NumberUtils.clampNonNegative(goods.getSumStock());
        // Total stock is checked before sale status: goods without stock get -1 whatever their
        // status, so only stocked goods reach the status mapping.
        if (totalStock <= 0) {
            to.stockState = -1;
        } else {
            int onSaleStatus = goods.getStatus();

            if (onSaleStatus == 2) {
                to.stockState = -2;
            } else if (onSaleStatus == 0) {
                to.stockState = -3;
            } else if (onSaleStatus == 1) {
                to.stockState = 0;
            } else {
                // Stocked goods with a sale status other than 0, 1 or 2 are rejected as bad data.
                throw new ResourceException("");
            }
        }

        // Only goods waiting for sale (-2) get a sale time; a non-empty up time gets a fixed
        // suffix appended, and an empty one yields an empty string.
        if (to.stockState == -2) {
            String time = goods.getUpTime();
            to.saleTime = TextUtils.isEmpty(time) ? "" : time + "开售";
        } else {
            to.saleTime = "";
        }

        // serverRuleNames mirrors serverRules name by name in the same order, and is an empty
        // array rather than null when there are no rules.
        if (CollectionUtils.sizeOf(to.serverRules) != 0) {
            List<String> names = new ArrayList<String>(to.serverRules.size());
            for (GoodsDetailEntity.ServerRule rule : to.serverRules) {
                names.add(rule.getName());
            }
            to.serverRuleNames = names.toArray(new String[names.size()]);
        } else {
            to.serverRuleNames = new String[0];
        }
        // invalid sku body
        GoodsDetailEntity.GoodsSkuEntityBean skuEntity = from.getGoodsSkuEntity();
        // The SKU entity, its spec name string and at least one SKU are all required, which
        // guarantees that skuItems is non-empty for the fallback selection further down.
        if (from.getGoodsSkuEntity() == null) {
            throw new ResourceException("");
        }
        String specNames = skuEntity.getSpecName();
        if (TextUtils.isEmpty(specNames)) {
            throw new ResourceException("规格有毒");
        }

        List<GoodsDetailEntity.GoodsSkuEntityBean.SkuInfoBean> skuInfoBeans = skuEntity.getSkuInfo();
        if (CollectionUtils.sizeOf(skuInfoBeans) == 0) {
            throw new ResourceException("规格有毒");
        }

        // Spec names and each SKU name are split on @: for names Color@Size, a SKU name Red@L
        // gives the values Red and L. String.split drops trailing empty parts, so Red@ yields one
        // value and fails the length check.
        String[] specNameArray = specNames.split("@");
        List<SkuItem> skuItems = new ArrayList<>();
        to.skuItems = skuItems;
        SkuItem availableSku = null;
        SkuItem firstSku = null;
        for (GoodsDetailEntity.GoodsSkuEntityBean.SkuInfoBean sub : skuInfoBeans) {
            SkuItem item = new SkuItem();
            item.specValues = sub.getSkuName().split("@");

            // Every SKU must carry one value per spec name, because SkuItem.matches and the group
            // building below index specValues by spec position.
            if (item.specValues.length != specNameArray.length) {
                throw new ResourceException("规格有毒");
            }

            // An active SKU takes the goods' sale type as its activity type, so only goods with
            // sale type 2 produce SKUs of activity type 2.
            if (sub.getIfActivity() == 1) {
                item.activityType = to.saleType;
            } else {
                item.activityType = 0;
            }

            item.bananaGift = sub.getBananaGift();
            item.bananaGiftAlt = sub.getBananaGift();
            item.bananaSpend = sub.getSpendBanana();
            item.bananaConsume = sub.getBananaConsume();
            item.buyBackBanana = sub.getBuyBackBanana();
            item.commission = sub.getCommission();
            item.mzxCommission = sub.getMzxCommission();
            item.skuName = SeparatorUtils.toCommaSeparated(sub.getSkuName());
            item.price = NumberUtils.trimDecimalZeros(sub.getPrice());
            item.discardPrice = NumberUtils.trimDecimalZeros(sub.getDiscardPrice());
            item.tranGiftGold = sub.getTranGiftGold();
            item.stock = NumberUtils.clampNonNegative(sub.getStock());

            // Flash-sale SKUs are capped by their limited stock: stock 50 with limit stock 10
            // gives 10.
            if (item.activityType == 2) {
                item.stock = NumberUtils.clampNonNegative(Math.min(sub.getLimitStock(), item.stock));
            }


            // A null or negative purchase cap means no cap and becomes Integer.MAX_VALUE, while a
            // cap of 3 stays 3.
            int maxNum = sub.getBuyGoodNum() == null || sub.getBuyGoodNum() < 0 ? Integer.MAX_VALUE : sub.getBuyGoodNum();
            item.buyGoodNum = maxNum;
            item.sales = sub.getSales();
            item.specImage = ImageUrls.resolveSpecImage(sub.getSpecImg(), "style/goods_indexs");
            item.skuId = sub.getId();
            // A SKU is available only when it has stock and the goods as a whole is on sale
            // (stockState 0).
            item.available = item.stock > 0 && to.stockState == 0;
            long leftTime = sub.getRemainingTime();
            // Remaining time becomes a deadline on the elapsedRealtime clock: 5000 ms left at
            // clock 100000 stores 105000, which PromotionInfo.getRemainingMillis reads back. Under
            // one second left stores 0, meaning no countdown.
            item.remainingTime = leftTime < 1000 ? 0 : leftTime + SystemClock.elapsedRealtime();

            skuItems.add(item);

            // firstSku is the first in-stock SKU, and is picked only while the goods is on sale.
            if (firstSku == null && to.stockState == 0 && item.stock > 0) {
                firstSku = item;
            }

            // For goods types other than 0, the first in-stock SKU with an activity is remembered
            // regardless of stockState, and it then replaces firstSku.
            if (to.goodsType != 0) {
                if (availableSku == null && item.getActivityType() != 0 && item.stock > 0) {
                    availableSku = item;
                }
            }
        }

        if (availableSku != null) {
            //有秒杀新品。 使用秒杀新品
            firstSku = availableSku;
        }


        //刷新活动信息
        if (to.promotion.promotionType != 0) {
            // For flash sales the promotion countdown comes from the chosen activity SKU. Without
            // one, the first SKU of activity type 2 is used even if it has no stock, and if there
            // is none the promotion drops to type 0. Other promotion types keep their values.
            if (availableSku != null) {
                if (to.promotion.promotionType == 2) {
                    to.promotion.endTime = availableSku.remainingTime;
                }
            } else {
                if (to.promotion.promotionType == 2) {
                    SkuItem update = null;
                    for (SkuItem item : to.skuItems) {
                        if (item.getActivityType() == 2) {
                            update = item;
                            break;
                        }
                    }
                    if (update != null) {
                        to.promotion.promotionType = 2;
                        to.promotion.endTime = update.remainingTime;
                    } else {
                        to.promotion.promotionType = 0;
                    }
                }
            }

        }
        SkuSelection selection = new SkuSelection();
        selection.setActivityInfo(to.repurchase);//回购活动
        selection.setSkus(skuItems);
        to.skuSelection = selection;
        to.skuSelection.skuState = to.stockState;
        selection.specNames = CollectionUtils.newArrayList(specNameArray);
        selection.salesVolume = goods.getSumSales();

        // Without a preferred SKU, the first SKU stands in as selected, first and default SKU,
        // with empty selection text; skuItems cannot be empty here because of the earlier size
        // check.
        if (firstSku == null) {
            selection.selectedSku = skuItems.get(0);
            selection.firstSku = skuItems.get(0);
            selection.defaultSku = skuItems.get(0);
            selection.selectionText = "";
        } else {
            selection.selectedSku = firstSku;
            selection.firstSku = firstSku;
            selection.defaultSku = firstSku;
            selection.selectionText = firstSku.skuName;
        }
        // Builds one CartItem list per spec name, holding that spec's distinct values in order of
        // first appearance: SKUs Red@S, Red@M and Blue@S give [Red, Blue] and [S, M].
        List<List<CartItem>> itemGroups = new ArrayList<>(specNameArray.length);
        for (String s : specNameArray) {
            itemGroups.add(new ArrayList<CartItem>());
        }

        int initialCount = to.stockState == 0 ? 0 : -1;
        // configure item groups
        for (SkuItem sku : skuItems) {
            for (int i = 0; i < specNameArray.length; i++) {
                List<CartItem> group = itemGroups.get(i);
                boolean found = false;
                for (CartItem item : group) {
                    if (TextUtils.equals(item.name, sku.specValues[i])) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    CartItem item = new CartItem();
                    // SkuItem.matches reads specValues at specIndex.
                    item.specIndex = i;
                    item.specName = specNameArray[i];
                    item.selectionState = initialCount;
                    item.name = sku.specValues[i];
                    group.add(item);
                }
            }
        }
        // apply default selection
        selection.skuMatrix.setGroups(itemGroups);
        // Preselection runs only for goods on sale, since firstSku can also exist otherwise as an
        // activity SKU. In each group, the first value equal to firstSku's value at that position
        // is selected, so afterwards every spec position carries firstSku's value.
        if (firstSku != null && to.stockState == 0) {
            for (List<CartItem> group : itemGroups) {
                for (CartItem item : group) {
                    if (firstSku.matches(item)) {
                        selection.selectSku(item, true);
                        break;
                    }
                }
            }
        }

        GoodsDetailEntity.RebateBean rebateInfo = from.getRebateInfo();
        to.rebateLink = rebateInfo.getRebateLink();
        to.rebateMoney = rebateInfo.getRebateMoney();
        to.exchangeRate = from.getExchangeRate();
        to.exchangeRateStatus = from.getExchangeRateStatus();


        return to;
    }

    public boolean isVip() {
        return this.vip;
    }

    /**
     * The current SKU's activity type at the selected quantity.
     */
    public int getSelectedActivityType() {
        return skuSelection.getSelectedActivityType();
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getSelectedBananaSpendText() {
        return skuSelection.getSelectedBananaSpendText();
    }
    public String getSelectedBanana() {
        return skuSelection.getSelectedBananaText();
    }
    public String getSelectedGift() {
        return skuSelection.getSelectedGiftText();
    }

    public List<String> getGoodsImages() {
        return goodsImages;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescription() {
        return description;
    }

    public void setSkuSelection(SkuSelection skuSelection) {
        this.skuSelection = skuSelection;
    }

    public List<CouponBO> getCoupons() {
        return coupons;
    }
    public String[] getCouponTitles(){
        return couponTitles;
    }

    public GoodsDetailEntity.BrandEntityBean getBrand() {
        return brand;
    }

    public List<GoodsDetailEntity.ServerRule> getServerRules() {
        return serverRules;
    }

    public String[] getServerRuleNames() {
        return serverRuleNames;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public CommentItem getComments() {
        return comments;
    }

    public List<GoodsDetailEntity.GoodsParamListBean> getParamList() {
        return paramList;
    }

    public int getPurchaseLimit() {
        return purchaseLimit;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getStockState() {
        return stockState;
    }

    public boolean isStandRecover() {
        return this.standRecover;
    }

    public String getDetails() {
        return details;
    }

    @Nullable
    public H5Activity getActivity() {
        return activity;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    @NonNull
    public PromotionInfo getPromotion() {
        return promotion;
    }

    /**
     * Returns a copy, so callers can change selection and quantity without touching this object's
     * selection; the result is null only if setSkuSelection was given null.
     */
    public SkuSelection getSkuSelection() {
        return skuSelection != null ? skuSelection.copy() : null;
    }
    public String getSelectedPrice(){
        return skuSelection.getSelectedPrice();
    }
    public int getSalesVolume(){
        return skuSelection.getSalesVolume();
    }
    public String getSelectedSpecLabel(){
        return skuSelection.selectionText;
    }
    public int getSelectedQuantity(){
        return skuSelection.quantity;
    }
    public String getMaxBananaText(){
        return skuSelection.getMaxBananaText();
    }
    /**
     * Nonzero goods types are the ones for which fromEntity prefers an in-stock activity SKU as
     * the first SKU.
     */
    public boolean isSpecialGoods(){
        return goodsType != 0;
    }
    public ShareInfo getShareInfo() {
        return shareInfo;
    }
    public List<HelpPageData.FaqItem> getBananaRules(){
        return bananaRules;
    }
    public String getSaleTime(){
        return saleTime;
    }


    /**
     * One purchasable SKU, which doubles as a SelectionModel.SelectionRule: matches and matchesAll
     * compare CartItem values with specValues by spec position, and isSatisfied reports the
     * availability computed in fromEntity.
     */
    public static class SkuItem implements SelectionModel.SelectionRule<CartItem> {
        private String skuId;
        private String skuName;
        private String specImage;
        private int stock;
        private String[] specValues;
        private int activityType;
        private String price;
        private String discardPrice;
        private int sales;
        private int buyGoodNum;
        private int tranGiftGold;
        private boolean available;
        private long remainingTime;
        private String bananaSpend;
        private String bananaConsume;
        private String bananaGift;
        private String bananaGiftAlt;
        private String buyBackBanana;
        private String commission;
        private String mzxCommission;

        public SkuItem copySku() {
            return this;

        }

        @Override
        public Object clone() {
            return copySku();
        }
        public String getBananaSpendText() {
            return bananaSpend;
        }

        /**
         * rule: stock > 0 && available
         */
        @Override
        public boolean isSatisfied() {
            return available;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSpecImage() {
            return specImage;
        }

        public int getStockCount() {
            return stock;
        }

        /**
         * True only when at least one non-null value is given and every non-null value equals the
         * spec value at its specIndex. Against Red@S, [null, S] matches, while [Blue, S] and
         * [null, null] do not.
         */
        @Override
        public boolean matchesAll(CartItem[] values) {
            if (values == null || values.length == 0) {
                return false;
            }
            boolean hasRule = false;
            for (CartItem value : values) {
                if (value != null) {
                    if (!TextUtils.equals(value.name, specValues[value.specIndex])) {
                        return false;
                    }
                    hasRule = true;
                }
            }
            return hasRule;
        }

        /**
         * A null value never matches; specIndex must be within specValues, which fromEntity
         * ensures by checking that value counts agree.
         */
        @Override
        public boolean matches(CartItem value) {
            if (value == null) {
                return false;
            }
            return TextUtils.equals(value.name, specValues[value.specIndex]);
        }

        public int getActivityType() {
            return activityType;
        }

        public int getActivityTypeAt(int index) {
            return activityType;
        }

        public String getPriceAt(int index) {
            return price;
        }

        public String getDiscardPriceAt(int index) {
            return discardPrice;
        }

        public int getBuyGoodNum() {
            return buyGoodNum;
        }

        public String getBananaConsumeText() {
            return bananaConsume;
        }
        public String getBananaGiftText(){
            return bananaGift;
        }
        public String getBuyBackText() {
            return buyBackBanana;
        }
    }

    /**
     * Tracks the SKU the user has picked, the quantity and the text shown for the choice.
     * selectedSku is set only for a complete combination. firstSku is the fallback read by
     * currentSku and moves to each complete selection. defaultSku keeps the initial choice.
     */
    public static class SkuSelection {
        public String selectionText;
        public int quantity = 1;
        public List<String> specNames;
        @Nullable
        public BackBuyInfo activityInfo;
        @Nullable
        private SkuItem selectedSku;
        private SkuItem firstSku;
        private SkuItem defaultSku;
        private int salesVolume;
        private int skuState;
        private SelectionModel<CartItem, SkuItem> skuMatrix;

        private SkuSelection() {
        }

        public void setActivityInfo(@Nullable BackBuyInfo activityInfo) {
            this.activityInfo = activityInfo;
        }

        /**
         * Creates the SelectionModel with the SKU rules only; fromEntity supplies the CartItem
         * groups afterwards through setGroups.
         */
        private void setSkus(List<SkuItem> skuItems) {
            skuMatrix = new SelectionModel<CartItem, SkuItem>() {
                @Override
                public CartItem[] createItemArray(int size) {
                    return new CartItem[size];
                }
            };
            skuMatrix.setRules(skuItems);
        }

        public void selectSku(CartItem cartItem, boolean changed) {
            // Selection changes only while the goods is on sale (skuState 0); otherwise the call
            // does nothing and selectionText keeps its value.
            if (skuState == 0) {
             skuMatrix.setSelected(cartItem, changed);
                CartItem[] items = skuMatrix.getSelectedItems();
                if (skuMatrix.isComplete()) {
                    // A complete combination updates both selectedSku and firstSku, so a later
                    // partial selection falls back to the last complete SKU.
                    firstSku = selectedSku = skuMatrix.getSelectedRule();
                } else {
                    selectedSku = null;
                }
                //选中文字
                StringBuilder buffer = new StringBuilder();
                for (CartItem item : items) {
                    if (item != null) {
                        buffer.append(item.getName())
                                .append(",");
                    }
                }
                // Joins the chosen values with commas and drops the last comma: [Red, null] gives
                // Red, [Red, M] gives Red,M, and no choice gives an empty string.
                if (buffer.length() > 1) {
                    selectionText = buffer.substring(0, buffer.length() - 1);
                } else {
                    selectionText = buffer.toString();
                }
                setActivityInfo(activityInfo);
            }
        }

        /**
         * Returns null when there is no repurchase info. Otherwise it fills the format with the
         * current SKU's buy-back value passed through trimTrailingZeros.
         */
        public String getMaxBananaText() {
            if (activityInfo == null) {
                return null;
            }
            return String.format(Locale.getDefault(), "最高可换香蕉x%s", StringUtils.trimTrailingZeros(currentSku().getBuyBackText()));
        }

        public void setQuantity(int count){
            this.quantity = count;
        }
        public int getBuyLimit() {
            return currentSku().getBuyGoodNum();
        }

        @Nullable
        public SkuItem getSelectedSku() {
            return selectedSku;
        }

        public String getSelectedPrice() {
            return currentSku().getPriceAt(quantity);
        }
        public String getSelectedOriginalPrice(){
            return currentSku().getDiscardPriceAt(quantity);
        }
        public int getSelectedActivityType() {
            return currentSku().getActivityTypeAt(quantity);
        }

        public String getSelectedImage() {
            return currentSku().getSpecImage();
        }

        public int getSelectedStockCount() {
            return currentSku().getStockCount();
        }

        public int getSalesVolume() {
            return salesVolume;
        }

        /**
         * The copy shares its SKU objects, repurchase info and rules with this selection. It gets
         * a new spec name list and a new SelectionModel whose groups are rebuilt from
         * CartItem.copy(), then refreshed, so selecting on the copy works on its own model and
         * groups.
         */
        public SkuSelection copy() {
            SkuSelection copy = new SkuSelection();
            copy.selectedSku = selectedSku;
            copy.firstSku = firstSku;
            copy.defaultSku = defaultSku;
            copy.salesVolume = salesVolume;
            copy.quantity = quantity;
            copy.selectionText = selectionText;
            copy.skuState = skuState;
            copy.activityInfo = activityInfo;
            copy.specNames = new ArrayList<>();
            copy.specNames.addAll(specNames);
            copy.skuMatrix = new SelectionModel<CartItem, SkuItem>() {
                @Override
                public CartItem[] createItemArray(int size) {
                    return new CartItem[size];
                }
            };
            copy.skuMatrix.setGroups(copyGroups());
            copy.skuMatrix.setRules(skuMatrix.getRules());
            copy.skuMatrix.refresh();
            return copy;
        }

        public int getQuantity() {
            return quantity;
        }

        public List<List<CartItem>> getSkuMatrix() {
            return skuMatrix.getGroups();
        }
        public String getSelectedBananaSpendText(){
            return currentSku().getBananaSpendText();
        }
        public String getSelectedBananaText(){return currentSku().getBananaConsumeText();}
        public String getSelectedGiftText(){return currentSku().getBananaGiftText();}
        public String getSelectedBuyBackText(){
            return currentSku().getBuyBackText();
        }
        /**
         * Chooses the SKU that the price, stock, image and banana getters read: the complete
         * selection if there is one, otherwise firstSku.
         */
        private SkuItem currentSku() {
            return selectedSku != null ? selectedSku : firstSku;
        }

        private List<List<CartItem>> copyGroups() {
            List<List<CartItem>> copy = new ArrayList<>();
            for (List<CartItem> group : skuMatrix.getGroups()) {
                List<CartItem> items = new ArrayList<>();
                for (CartItem item : group) {
                    items.add(item.copy());
                }
                copy.add(items);
            }
            return copy;
        }

    }

    @SuppressWarnings("WeakerAccess")
    public static class PromotionInfo {
        private int promotionType;
        private String name;
        private String link;
        private long endTime;
        private String desc = "";

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public int getPromotionType() {
            return promotionType;
        }

        /**
         * Returns 0 when no deadline is set or it has passed, clearing endTime in the second case
         * so later calls return 0 at once. Otherwise it returns the time left, never less than
         * 1000: 400 ms left reads as 1000, and 5000 as 5000.
         */
        public long getRemainingMillis() {
            if (endTime == 0) {
                return 0;
            }
            long time = endTime - SystemClock.elapsedRealtime();
            if (time <= 0) {
                endTime = 0;
                return 0;
            }
            return time > 1000 ? time : 1000;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class H5Activity {
        private String url;
        private String title;
        private String activityId;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
