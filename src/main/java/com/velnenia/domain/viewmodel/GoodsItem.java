/*
 * Converts one goods-list entry into display fields. It builds the cover image URL with the
 * goods_list style, trims trailing decimal zeros from both prices, turns the recovery value into a
 * boolean and picks an activity label from the activity type. Fields are set once in from and are
 * only read afterwards.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.GoodsListEntity;
import com.velnenia.repository.remote.validation.PromotionFormatter;

public class GoodsItem {

    private String goodsId;
    private String goodsName;
    private String description;
    private String coverImage;
    private String activityPrice;
    private String tagPrice;
    private boolean standRecover;
    private String activityLabel;
    private boolean hasActivity;
    private String bananaGift;

    public static GoodsItem from(GoodsListEntity.ItemEntity entity) {
        GoodsItem item = new GoodsItem();
        item.goodsId = entity.getGoodsId();
        item.goodsName = entity.getGoodsName();
        item.description = entity.getDescription();
        item.coverImage = ImageUrls.buildImageUrl(entity.getCover(), "style/goods_list");
        // Only the value 1 counts as true; 0 or any other number gives false.
        item.standRecover = entity.getStandRecover() == 1;

        int activityType = entity.getActivityType();
        // hasActivity is decided by PromotionFormatter.isValidQuantity and not by the label chain
        // below, so the two are set independently.
        item.hasActivity = PromotionFormatter.isValidQuantity(activityType);
        // Types 1, 2 and 5 get fixed labels, type 3 uses the server's activity name and type 4
        // builds text from the offer number; any other type leaves activityLabel null.
        if (activityType == 1) {
            item.activityLabel = "新品";
        } else if (activityType == 2) {
            item.activityLabel = "秒杀";
        } else if (activityType == 3) {
            item.activityLabel = entity.getActivityName();
        } else if (activityType == 4) {
            item.activityLabel = PromotionFormatter.formatBuyFreeText(entity.getOfferNum());
        } else if (activityType == 5) {
            item.activityLabel = "满减";
        }

        item.activityPrice = NumberUtils.trimDecimalZeros(entity.getActivityPrice());
        item.tagPrice = NumberUtils.trimDecimalZeros(entity.getTagPrice());
        item.bananaGift = entity.getBananaGift();
        return item;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public boolean isStandRecover() {
        return standRecover;
    }

    public String getBananaGift() {
        return bananaGift;
    }
}
